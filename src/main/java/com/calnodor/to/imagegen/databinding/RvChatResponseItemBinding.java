/*
 * Binds the rv_chat_response_item layout: a LinearLayout root plus 15 child views, among them a
 * LottieAnimationView, a ProgressBar, a nested RecyclerView, several LinearLayout groups,
 * TextViews and an ImageView. inflate creates the tree and passes the root to bind. bind resolves
 * each child by id in declaration order and only then constructs the object, so every public field
 * is non-null. When an id is absent, bind throws a NullPointerException whose message carries that
 * id's resource name, and no binding is built.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calnodor.to.imagegen.R;

public final class RvChatResponseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A type from the Lottie library rather than the platform, so the layout must declare this class
   * or a subclass under R.id.animLoading, or bind fails with a ClassCastException.
   */
  @NonNull
  public final LottieAnimationView animLoading;

  @NonNull
  public final ImageView imgResult;

  @NonNull
  public final LinearLayout linError;

  @NonNull
  public final LinearLayout linRegenerate;

  @NonNull
  public final LinearLayout linRemix;

  @NonNull
  public final LinearLayout linResultFailedButtons;

  @NonNull
  public final LinearLayout linResultSuccessButtons;

  @NonNull
  public final LinearLayout linRetry;

  @NonNull
  public final LinearLayout linSave;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RelativeLayout relResult;

  /**
   * A RecyclerView nested inside each row; it is only located here, and this class sets no adapter
   * or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvUploadedImages;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtPrompt;

  @NonNull
  public final TextView txtResultState;

  /**
   * Takes views that are already resolved and just stores them; bind is its only caller and has
   * checked each one for null.
   */
  private RvChatResponseItemBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animLoading, @NonNull ImageView imgResult,
      @NonNull LinearLayout linError, @NonNull LinearLayout linRegenerate,
      @NonNull LinearLayout linRemix, @NonNull LinearLayout linResultFailedButtons,
      @NonNull LinearLayout linResultSuccessButtons, @NonNull LinearLayout linRetry,
      @NonNull LinearLayout linSave, @NonNull ProgressBar progressLoading,
      @NonNull RelativeLayout relResult, @NonNull RecyclerView rvUploadedImages,
      @NonNull TextView txtError, @NonNull TextView txtPrompt, @NonNull TextView txtResultState) {
    this.rootView = rootView;
    this.animLoading = animLoading;
    this.imgResult = imgResult;
    this.linError = linError;
    this.linRegenerate = linRegenerate;
    this.linRemix = linRemix;
    this.linResultFailedButtons = linResultFailedButtons;
    this.linResultSuccessButtons = linResultSuccessButtons;
    this.linRetry = linRetry;
    this.linSave = linSave;
    this.progressLoading = progressLoading;
    this.relResult = relResult;
    this.rvUploadedImages = rvUploadedImages;
    this.txtError = txtError;
    this.txtPrompt = txtPrompt;
    this.txtResultState = txtResultState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvChatResponseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvChatResponseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the row's own LinearLayout; with true it
    // would return parent, and bind would then look up ids under the wrong view.
    View root = inflater.inflate(R.layout.rv_chat_response_item, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvChatResponseItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each check breaks out on the first null, so later lookups never run after a miss.
    missingId: {
      // id is updated before every lookup; for example, with linRetry absent, the seven earlier
      // finds succeed and id still equals R.id.linRetry when the block is left.
      id = R.id.animLoading;
      LottieAnimationView animLoading = ViewBindings.findChildViewById(rootView, id);
      if (animLoading == null) {
        break missingId;
      }

      id = R.id.imgResult;
      ImageView imgResult = ViewBindings.findChildViewById(rootView, id);
      if (imgResult == null) {
        break missingId;
      }

      id = R.id.linError;
      LinearLayout linError = ViewBindings.findChildViewById(rootView, id);
      if (linError == null) {
        break missingId;
      }

      id = R.id.linRegenerate;
      LinearLayout linRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (linRegenerate == null) {
        break missingId;
      }

      id = R.id.linRemix;
      LinearLayout linRemix = ViewBindings.findChildViewById(rootView, id);
      if (linRemix == null) {
        break missingId;
      }

      id = R.id.linResultFailedButtons;
      LinearLayout linResultFailedButtons = ViewBindings.findChildViewById(rootView, id);
      if (linResultFailedButtons == null) {
        break missingId;
      }

      id = R.id.linResultSuccessButtons;
      LinearLayout linResultSuccessButtons = ViewBindings.findChildViewById(rootView, id);
      if (linResultSuccessButtons == null) {
        break missingId;
      }

      id = R.id.linRetry;
      LinearLayout linRetry = ViewBindings.findChildViewById(rootView, id);
      if (linRetry == null) {
        break missingId;
      }

      id = R.id.linSave;
      LinearLayout linSave = ViewBindings.findChildViewById(rootView, id);
      if (linSave == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.relResult;
      RelativeLayout relResult = ViewBindings.findChildViewById(rootView, id);
      if (relResult == null) {
        break missingId;
      }

      id = R.id.rvUploadedImages;
      RecyclerView rvUploadedImages = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadedImages == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtPrompt;
      TextView txtPrompt = ViewBindings.findChildViewById(rootView, id);
      if (txtPrompt == null) {
        break missingId;
      }

      id = R.id.txtResultState;
      TextView txtResultState = ViewBindings.findChildViewById(rootView, id);
      if (txtResultState == null) {
        break missingId;
      }

      // Only reached once all 15 lookups succeed; the cast requires the root to be a LinearLayout.
      return new RvChatResponseItemBinding((LinearLayout) rootView, animLoading, imgResult,
          linError, linRegenerate, linRemix, linResultFailedButtons, linResultSuccessButtons,
          linRetry, linSave, progressLoading, relResult, rvUploadedImages, txtError, txtPrompt,
          txtResultState);
    }
    // Maps the int id back to its resource name, so the exception message names the missing view
    // instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
