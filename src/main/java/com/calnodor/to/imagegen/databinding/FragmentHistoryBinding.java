/*
 * Inflates the fragment_history layout, or takes a view already inflated from it, and gathers its
 * root and twelve child views into one object of final fields so callers reach them without their
 * own lookups. Both inflate overloads end in bind, which looks each child up by id in a fixed
 * order and builds the instance only if every lookup succeeds. If one fails, bind throws at once
 * naming the first missing id, so a returned binding never holds a null field. Instances share no
 * state; each call to bind yields a new binding over the given view tree.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnGenerateNow;

  @NonNull
  public final ConstraintLayout constEmpty;

  @NonNull
  public final ImageView iconSettings;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linPremium;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout relLoading;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView txtCredits;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnGenerateNow, @NonNull ConstraintLayout constEmpty,
      @NonNull ImageView iconSettings, @NonNull ImageView imageView,
      @NonNull LinearLayout linPremium, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout relLoading, @NonNull RecyclerView rvHistory,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull TextView txtCredits) {
    this.rootView = rootView;
    this.btnGenerateNow = btnGenerateNow;
    this.constEmpty = constEmpty;
    this.iconSettings = iconSettings;
    this.imageView = imageView;
    this.linPremium = linPremium;
    this.linearLayout = linearLayout;
    this.relLoading = relLoading;
    this.rvHistory = rvHistory;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView = textView;
    this.textView2 = textView2;
    this.txtCredits = txtCredits;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is always false here, so the parent only supplies layout
    // params while the flag below decides attaching; a true flag needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that on a break it names the view that failed; for
      // example, with btnGenerateNow found and constEmpty absent, the block is left with id equal
      // to R.id.constEmpty.
      id = R.id.btnGenerateNow;
      LinearLayout btnGenerateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateNow == null) {
        break missingId;
      }

      id = R.id.constEmpty;
      ConstraintLayout constEmpty = ViewBindings.findChildViewById(rootView, id);
      if (constEmpty == null) {
        break missingId;
      }

      id = R.id.iconSettings;
      ImageView iconSettings = ViewBindings.findChildViewById(rootView, id);
      if (iconSettings == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linPremium;
      LinearLayout linPremium = ViewBindings.findChildViewById(rootView, id);
      if (linPremium == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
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

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.txtCredits;
      TextView txtCredits = ViewBindings.findChildViewById(rootView, id);
      if (txtCredits == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the cast requires the view passed
      // to bind to be a LinearLayout, or a ClassCastException is thrown.
      return new FragmentHistoryBinding((LinearLayout) rootView, btnGenerateNow, constEmpty,
          iconSettings, imageView, linPremium, linearLayout, relLoading, rvHistory,
          swipeRefreshLayout, textView, textView2, txtCredits);
    }
    // Turns the int id back into its full resource name, of the form package:id/entry, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
