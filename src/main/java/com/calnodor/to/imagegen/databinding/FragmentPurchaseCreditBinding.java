/*
 * Inflates the fragment_purchase_credit layout, or takes a view already built from it, and
 * collects its LinearLayout root and twelve children into one object of final fields. The inflate
 * overloads always finish in bind, which finds each child by id in a fixed order and constructs
 * the binding only when none is missing. The first failed lookup ends the search and raises an
 * exception naming that id, so a binding that is returned has every field set. Each bind call
 * creates a new instance, and instances share no state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class FragmentPurchaseCreditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconVideo;

  @NonNull
  public final ImageView iconVideo2;

  @NonNull
  public final ImageView iconVideo3;

  @NonNull
  public final RelativeLayout relItem1;

  @NonNull
  public final RelativeLayout relItem2;

  @NonNull
  public final RelativeLayout relItem3;

  @NonNull
  public final TextView txtCredits1;

  @NonNull
  public final TextView txtCredits2;

  @NonNull
  public final TextView txtCredits3;

  @NonNull
  public final TextView txtPrice1;

  @NonNull
  public final TextView txtPrice2;

  @NonNull
  public final TextView txtPrice3;

  /**
   * Only bind calls this, after checking every view, so no argument arrives null.
   */
  private FragmentPurchaseCreditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconVideo, @NonNull ImageView iconVideo2, @NonNull ImageView iconVideo3,
      @NonNull RelativeLayout relItem1, @NonNull RelativeLayout relItem2,
      @NonNull RelativeLayout relItem3, @NonNull TextView txtCredits1,
      @NonNull TextView txtCredits2, @NonNull TextView txtCredits3, @NonNull TextView txtPrice1,
      @NonNull TextView txtPrice2, @NonNull TextView txtPrice3) {
    this.rootView = rootView;
    this.iconVideo = iconVideo;
    this.iconVideo2 = iconVideo2;
    this.iconVideo3 = iconVideo3;
    this.relItem1 = relItem1;
    this.relItem2 = relItem2;
    this.relItem3 = relItem3;
    this.txtCredits1 = txtCredits1;
    this.txtCredits2 = txtCredits2;
    this.txtCredits3 = txtCredits3;
    this.txtPrice1 = txtPrice1;
    this.txtPrice2 = txtPrice2;
    this.txtPrice3 = txtPrice3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseCreditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; parent only shapes the layout params, and a true
    // attachToParent requires parent to be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_purchase_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before binding, so a missing child still leaves it added to parent when
    // the exception propagates.
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseCreditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each assignment to id precedes its lookup; if iconVideo is found but iconVideo2 is not,
      // the block exits with id equal to R.id.iconVideo2 and the message ends in that view's full
      // resource name.
      id = R.id.iconVideo;
      ImageView iconVideo = ViewBindings.findChildViewById(rootView, id);
      if (iconVideo == null) {
        break missingId;
      }

      id = R.id.iconVideo2;
      ImageView iconVideo2 = ViewBindings.findChildViewById(rootView, id);
      if (iconVideo2 == null) {
        break missingId;
      }

      id = R.id.iconVideo3;
      ImageView iconVideo3 = ViewBindings.findChildViewById(rootView, id);
      if (iconVideo3 == null) {
        break missingId;
      }

      id = R.id.relItem1;
      RelativeLayout relItem1 = ViewBindings.findChildViewById(rootView, id);
      if (relItem1 == null) {
        break missingId;
      }

      id = R.id.relItem2;
      RelativeLayout relItem2 = ViewBindings.findChildViewById(rootView, id);
      if (relItem2 == null) {
        break missingId;
      }

      id = R.id.relItem3;
      RelativeLayout relItem3 = ViewBindings.findChildViewById(rootView, id);
      if (relItem3 == null) {
        break missingId;
      }

      id = R.id.txtCredits1;
      TextView txtCredits1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCredits1 == null) {
        break missingId;
      }

      id = R.id.txtCredits2;
      TextView txtCredits2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCredits2 == null) {
        break missingId;
      }

      id = R.id.txtCredits3;
      TextView txtCredits3 = ViewBindings.findChildViewById(rootView, id);
      if (txtCredits3 == null) {
        break missingId;
      }

      id = R.id.txtPrice1;
      TextView txtPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice1 == null) {
        break missingId;
      }

      id = R.id.txtPrice2;
      TextView txtPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice2 == null) {
        break missingId;
      }

      id = R.id.txtPrice3;
      TextView txtPrice3 = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice3 == null) {
        break missingId;
      }

      // Only reached when all twelve lookups succeeded; the view passed to bind must be a
      // LinearLayout for this cast to succeed.
      return new FragmentPurchaseCreditBinding((LinearLayout) rootView, iconVideo, iconVideo2,
          iconVideo3, relItem1, relItem2, relItem3, txtCredits1, txtCredits2, txtCredits3, txtPrice1,
          txtPrice2, txtPrice3);
    }
    // Converts the numeric id to its resource name so the error identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
