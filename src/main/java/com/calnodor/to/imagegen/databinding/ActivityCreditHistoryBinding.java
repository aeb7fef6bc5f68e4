/*
 * Holds typed references to the views of the activity_credit_history layout so callers do not need
 * findViewById. Both inflate overloads build that layout and pass its root to bind. bind looks up
 * each of the eight required views by id in a fixed order. If all are present, it builds the
 * binding through the private constructor; otherwise it throws for the first one it cannot find.
 * The root view stays private and is reached only through getRoot.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

/**
 * Binds the credit history screen: the balance card, the history list and its empty and loading
 * states. Every field is non-null once bind succeeds.
 */
public final class ActivityCreditHistoryBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, which returns it as a LinearLayout
   * through a covariant override of the ViewBinding method, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constEmpty;

  @NonNull
  public final ConstraintLayout constPro;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final LinearLayout linPremium;

  @NonNull
  public final RelativeLayout relLoading;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView txtCredits;

  @NonNull
  public final TextView txtGradient;

  /**
   * Private, so instances come only from bind, which passes each view in only after checking that
   * it is non-null.
   */
  private ActivityCreditHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constEmpty, @NonNull ConstraintLayout constPro,
      @NonNull ImageView iconBack, @NonNull LinearLayout linPremium,
      @NonNull RelativeLayout relLoading, @NonNull RecyclerView rvHistory,
      @NonNull TextView txtCredits, @NonNull TextView txtGradient) {
    this.rootView = rootView;
    this.constEmpty = constEmpty;
    this.constPro = constPro;
    this.iconBack = iconBack;
    this.linPremium = linPremium;
    this.relLoading = relLoading;
    this.rvHistory = rvHistory;
    this.txtCredits = txtCredits;
    this.txtGradient = txtGradient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout params from, so the root's own
   * layout_ attributes from the XML are not applied until it is added to some parent.
   */
  @NonNull
  public static ActivityCreditHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so inflate returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_credit_history, parent, false);
    // Attaching needs a non-null parent; passing true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are tried in the order written below, so if both rvHistory and txtCredits are absent the
    // error names rvHistory, the one tried first.
    missingId: {
      id = R.id.constEmpty;
      ConstraintLayout constEmpty = ViewBindings.findChildViewById(rootView, id);
      if (constEmpty == null) {
        break missingId;
      }

      id = R.id.constPro;
      ConstraintLayout constPro = ViewBindings.findChildViewById(rootView, id);
      if (constPro == null) {
        break missingId;
      }

      id = R.id.iconBack;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.linPremium;
      LinearLayout linPremium = ViewBindings.findChildViewById(rootView, id);
      if (linPremium == null) {
        break missingId;
      }

      id = R.id.relLoading;
      RelativeLayout relLoading = ViewBindings.findChildViewById(rootView, id);
      if (relLoading == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.txtCredits;
      TextView txtCredits = ViewBindings.findChildViewById(rootView, id);
      if (txtCredits == null) {
        break missingId;
      }

      id = R.id.txtGradient;
      TextView txtGradient = ViewBindings.findChildViewById(rootView, id);
      if (txtGradient == null) {
        break missingId;
      }

      // Requires activity_credit_history to have a LinearLayout root, otherwise ClassCastException
      // is thrown.
      return new ActivityCreditHistoryBinding((LinearLayout) rootView, constEmpty, constPro,
          iconBack, linPremium, relLoading, rvHistory, txtCredits, txtGradient);
    }
    // getResourceName returns the full package:type/entry form, for example
    // com.calnodor.to.imagegen:id/rvHistory, so the message names exactly which layout id failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the non-null promise on every field, and a
    // layout edit that drops or renames one of these ids fails on the first bind rather than later
    // on use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
