/*
 * Wraps one inflated rv_chat_list_item row, a LinearLayout holding an ImageView and two TextViews,
 * behind final typed fields. inflate builds the row and delegates to bind, which looks up the
 * three children in order and throws an exception naming the first id it cannot find.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class RvChatListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final TextView txtChatInfo;

  @NonNull
  public final TextView txtChatName;

  /**
   * Private constructor; callers obtain instances through inflate or bind, which ensure all three
   * views are non-null before calling it.
   */
  private RvChatListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconDelete,
      @NonNull TextView txtChatInfo, @NonNull TextView txtChatName) {
    this.rootView = rootView;
    this.iconDelete = iconDelete;
    this.txtChatInfo = txtChatInfo;
    this.txtChatName = txtChatName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the root's layout params here; passing false keeps the
    // returned value the row root, which is the view bind needs.
    View root = inflater.inflate(R.layout.rv_chat_list_item, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvChatListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iconDelete;
      ImageView iconDelete = ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      // Reached only after iconDelete was found; if txtChatInfo is missing, id now holds
      // R.id.txtChatInfo and the error names that id, not iconDelete.
      id = R.id.txtChatInfo;
      TextView txtChatInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtChatInfo == null) {
        break missingId;
      }

      id = R.id.txtChatName;
      TextView txtChatName = ViewBindings.findChildViewById(rootView, id);
      if (txtChatName == null) {
        break missingId;
      }

      return new RvChatListItemBinding((LinearLayout) rootView, iconDelete, txtChatInfo,
          txtChatName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
