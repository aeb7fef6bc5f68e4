/*
 * Gives typed access to the views of the rv_imagetoreference_item layout, whose LinearLayout root
 * holds two ImageViews, a nested LinearLayout, a ProgressBar and a RelativeLayout. The inflate
 * overloads build that tree and hand it to bind. bind looks up the five children in a fixed order
 * and returns a binding only if every one is present; otherwise it throws a NullPointerException
 * that names the first missing id. The private constructor is reached only from bind, so each
 * public field is set once and is never null.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class RvImagetoreferenceItemBinding implements ViewBinding {
  /**
   * This field is private and is exposed through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final LinearLayout linEmpty;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relChoose;

  private RvImagetoreferenceItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconClose, @NonNull ImageView imgTop, @NonNull LinearLayout linEmpty,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout relChoose) {
    this.rootView = rootView;
    this.iconClose = iconClose;
    this.imgTop = imgTop;
    this.linEmpty = linEmpty;
    this.progressBar = progressBar;
    this.relChoose = relChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvImagetoreferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvImagetoreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params. When attachToParent is
    // true, the addView below adds the view instead, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.rv_imagetoreference_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvImagetoreferenceItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id set to the child that failed. If linEmpty is absent, the message names
    // linEmpty, and progressBar and relChoose are not looked up.
    missingId: {
      id = R.id.iconClose;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.imgTop;
      ImageView imgTop = ViewBindings.findChildViewById(rootView, id);
      if (imgTop == null) {
        break missingId;
      }

      id = R.id.linEmpty;
      // The lookup's result type comes from the variable it is assigned to. A view that has this
      // id but is not a LinearLayout fails with ClassCastException here, not with the missing-view
      // error.
      LinearLayout linEmpty = ViewBindings.findChildViewById(rootView, id);
      if (linEmpty == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relChoose;
      RelativeLayout relChoose = ViewBindings.findChildViewById(rootView, id);
      if (relChoose == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new RvImagetoreferenceItemBinding((LinearLayout) rootView, iconClose, imgTop, linEmpty,
          progressBar, relChoose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
