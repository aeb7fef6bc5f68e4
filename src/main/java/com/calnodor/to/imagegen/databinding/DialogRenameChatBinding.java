/*
 * Gives typed access to the rename dialog's views: inflate builds the layout's view tree and hands
 * it to bind, which looks up the cancel button, the rename button and the name field by id, in
 * that order, and stops at the first one it cannot find. Callers use getRoot as the dialog's
 * content and take the three controls from the binding.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

/**
 * Binds the rename chat dialog under a LinearLayout root: the name field and the cancel and rename
 * buttons. All three are required and non-null.
 */
public final class DialogRenameChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRename;

  @NonNull
  public final EditText edtChatName;

  /**
   * Private, so a binding exists only after bind has found all three children.
   */
  private DialogRenameChatBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnRename, @NonNull EditText edtChatName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRename = btnRename;
    this.edtChatName = edtChatName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView below, so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.dialog_rename_chat, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so with btnCancel present but btnRename and edtChatName both
      // missing, the message names btnRename.
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRename;
      Button btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.edtChatName;
      EditText edtChatName = ViewBindings.findChildViewById(rootView, id);
      if (edtChatName == null) {
        break missingId;
      }

      // Requires dialog_rename_chat to have a LinearLayout root, otherwise ClassCastException is
      // thrown.
      return new DialogRenameChatBinding((LinearLayout) rootView, btnCancel, btnRename,
          edtChatName);
    }
    // The failing id is turned into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
