/*
 * Gives typed access to the rv_todayfree_main layout, a CardView root holding an ImageView and a
 * TextView. The inflate overloads build that tree and hand it to bind. bind checks both children
 * in order and returns a binding only when both exist; otherwise it throws, naming the first
 * missing id.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class RvTodayfreeMainBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgMain;

  @NonNull
  public final TextView txtTitle;

  private RvTodayfreeMainBinding(@NonNull CardView rootView, @NonNull ImageView imgMain,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgMain = imgMain;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvTodayfreeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvTodayfreeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation, so parent only sets layout params. Attaching is
    // done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_todayfree_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvTodayfreeMainBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups stop at the first null. With imgMain present and txtTitle absent, id ends as
    // R.id.txtTitle and the message names it.
    missingId: {
      id = R.id.imgMain;
      ImageView imgMain = ViewBindings.findChildViewById(rootView, id);
      if (imgMain == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a CardView.
      return new RvTodayfreeMainBinding((CardView) rootView, imgMain, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
