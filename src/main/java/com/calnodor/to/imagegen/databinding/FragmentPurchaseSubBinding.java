/*
 * Inflates the fragment_purchase_sub layout, or wraps a view already built from it, and exposes
 * its FrameLayout root and ten child views as final fields. Both inflate methods end in bind,
 * which looks each child up by id in a fixed order and builds the binding only when all ten are
 * found. The first missing child stops the search and causes an exception naming its id, so a
 * returned binding has no null field. Every bind call returns a new instance with no shared state.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class FragmentPurchaseSubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linWeekly;

  @NonNull
  public final LinearLayout linYearly;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView txtCreditsWeekly;

  @NonNull
  public final TextView txtCreditsYearly;

  @NonNull
  public final TextView txtPriceWeekly;

  @NonNull
  public final TextView txtPriceWeekly2;

  @NonNull
  public final TextView txtPriceYearly;

  @NonNull
  public final TextView txtPriceYearly2;

  @NonNull
  public final TextView txtSave80;

  /**
   * Called only from bind once every view has been found non-null.
   */
  private FragmentPurchaseSubBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linWeekly, @NonNull LinearLayout linYearly,
      @NonNull LinearLayout linearLayout4, @NonNull TextView txtCreditsWeekly,
      @NonNull TextView txtCreditsYearly, @NonNull TextView txtPriceWeekly,
      @NonNull TextView txtPriceWeekly2, @NonNull TextView txtPriceYearly,
      @NonNull TextView txtPriceYearly2, @NonNull TextView txtSave80) {
    this.rootView = rootView;
    this.linWeekly = linWeekly;
    this.linYearly = linYearly;
    this.linearLayout4 = linearLayout4;
    this.txtCreditsWeekly = txtCreditsWeekly;
    this.txtCreditsYearly = txtCreditsYearly;
    this.txtPriceWeekly = txtPriceWeekly;
    this.txtPriceWeekly2 = txtPriceWeekly2;
    this.txtPriceYearly = txtPriceYearly;
    this.txtPriceYearly2 = txtPriceYearly2;
    this.txtSave80 = txtSave80;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseSubBinding inflate(@NonNull LayoutInflater inflater) {
    // No container, so the inflated root receives no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent only supplies layout params, and attachToParent true
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_purchase_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens first, so a missing child throws with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseSubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup; with linWeekly found and linYearly absent, the block is
      // left holding R.id.linYearly.
      id = R.id.linWeekly;
      LinearLayout linWeekly = ViewBindings.findChildViewById(rootView, id);
      if (linWeekly == null) {
        break missingId;
      }

      id = R.id.linYearly;
      LinearLayout linYearly = ViewBindings.findChildViewById(rootView, id);
      if (linYearly == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.txtCreditsWeekly;
      TextView txtCreditsWeekly = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditsWeekly == null) {
        break missingId;
      }

      id = R.id.txtCreditsYearly;
      TextView txtCreditsYearly = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditsYearly == null) {
        break missingId;
      }

      id = R.id.txtPriceWeekly;
      TextView txtPriceWeekly = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceWeekly == null) {
        break missingId;
      }

      id = R.id.txtPriceWeekly2;
      TextView txtPriceWeekly2 = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceWeekly2 == null) {
        break missingId;
      }

      id = R.id.txtPriceYearly;
      TextView txtPriceYearly = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceYearly == null) {
        break missingId;
      }

      id = R.id.txtPriceYearly2;
      TextView txtPriceYearly2 = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceYearly2 == null) {
        break missingId;
      }

      id = R.id.txtSave80;
      TextView txtSave80 = ViewBindings.findChildViewById(rootView, id);
      if (txtSave80 == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; unlike the other layouts this root must be a
      // FrameLayout, or the cast throws ClassCastException.
      return new FragmentPurchaseSubBinding((FrameLayout) rootView, linWeekly, linYearly,
          linearLayout4, txtCreditsWeekly, txtCreditsYearly, txtPriceWeekly, txtPriceWeekly2,
          txtPriceYearly, txtPriceYearly2, txtSave80);
    }
    // Maps the int id to its full resource name, of the form package:id/entry, for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
