/*
 * Binds the rv_credit_history layout, a RelativeLayout root with three TextViews and one
 * ImageView, to final typed fields. inflate creates the tree and hands its root to bind, which
 * finds the four children in a fixed order. bind builds the binding only when all four exist;
 * otherwise it throws with the missing id's resource name.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class RvCreditHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView creditDate;

  @NonNull
  public final TextView creditTitle;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView txtCreditAmount;

  private RvCreditHistoryBinding(@NonNull RelativeLayout rootView, @NonNull TextView creditDate,
      @NonNull TextView creditTitle, @NonNull ImageView imageView2,
      @NonNull TextView txtCreditAmount) {
    this.rootView = rootView;
    this.creditDate = creditDate;
    this.creditTitle = creditTitle;
    this.imageView2 = imageView2;
    this.txtCreditAmount = txtCreditAmount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvCreditHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvCreditHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated RelativeLayout as the return value, so bind searches the right
    // tree; parent, when present, only supplies the layout params.
    View root = inflater.inflate(R.layout.rv_credit_history, parent, false);
    // attachToParent set to true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvCreditHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.creditDate;
      TextView creditDate = ViewBindings.findChildViewById(rootView, id);
      if (creditDate == null) {
        break missingId;
      }

      id = R.id.creditTitle;
      TextView creditTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditTitle == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: if both imageView2 and txtCreditAmount were
      // missing, only imageView2 is named, since its break runs first.
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.txtCreditAmount;
      TextView txtCreditAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditAmount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a RelativeLayout.
      return new RvCreditHistoryBinding((RelativeLayout) rootView, creditDate, creditTitle,
          imageView2, txtCreditAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
