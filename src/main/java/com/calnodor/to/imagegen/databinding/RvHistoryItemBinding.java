/*
 * Gives typed access to the views of the rv_history_item layout, which is a RelativeLayout root
 * holding six ImageView children. Both inflate overloads build the view tree from that layout and
 * pass it to bind. bind finds each child by id and either returns a filled binding or throws,
 * naming the first view it could not find. The constructor is private, so bind is the only way to
 * get an instance, and every instance therefore holds all six views.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class RvHistoryItemBinding implements ViewBinding {
  /**
   * This field is kept private, and callers reach it through getRoot, which returns it typed as a
   * RelativeLayout rather than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final ImageView iconDownload;

  @NonNull
  public final ImageView iconRemix;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final ImageView imgMain;

  @NonNull
  public final ImageView imgPremium;

  private RvHistoryItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconDelete,
      @NonNull ImageView iconDownload, @NonNull ImageView iconRemix, @NonNull ImageView iconShare,
      @NonNull ImageView imgMain, @NonNull ImageView imgPremium) {
    this.rootView = rootView;
    this.iconDelete = iconDelete;
    this.iconDownload = iconDownload;
    this.iconRemix = iconRemix;
    this.iconShare = iconShare;
    this.imgMain = imgMain;
    this.imgPremium = imgPremium;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root gets layout params that suit it, since
    // attachToRoot is always false here. Attaching, if asked for, happens in the next step, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvHistoryItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks out of this block with id still holding that child's id. For example,
    // if iconRemix is absent, id is R.id.iconRemix, iconShare and the views after it are never
    // looked up, and the message names iconRemix.
    missingId: {
      id = R.id.iconDelete;
      ImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.iconDownload;
      ImageView iconDownload = ViewBindings.findChildViewById(rootView, id);
      if (iconDownload == null) {
        break missingId;
      }

      id = R.id.iconRemix;
      ImageView iconRemix = ViewBindings.findChildViewById(rootView, id);
      if (iconRemix == null) {
        break missingId;
      }

      id = R.id.iconShare;
      ImageView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.imgMain;
      ImageView imgMain = ViewBindings.findChildViewById(rootView, id);
      if (imgMain == null) {
        break missingId;
      }

      id = R.id.imgPremium;
      ImageView imgPremium = ViewBindings.findChildViewById(rootView, id);
      if (imgPremium == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new RvHistoryItemBinding((RelativeLayout) rootView, iconDelete, iconDownload,
          iconRemix, iconShare, imgMain, imgPremium);
    }
    // getResourceName gives the full package:id/name form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
