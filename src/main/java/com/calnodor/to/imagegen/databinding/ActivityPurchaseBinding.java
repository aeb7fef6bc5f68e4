/*
 * Gives typed access to eleven views of the activity_purchase layout, which has a FrameLayout
 * root. inflate builds the view tree from that layout and passes its root to bind. bind fetches
 * each view by id in a fixed sequence and constructs the binding only when all eleven are present;
 * otherwise it throws and names the first id it could not find. The fields are final and never
 * looked up again, so they hold the views found at bind time.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calnodor.to.imagegen.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the purchase screen under a FrameLayout root. The indicator sits in a FrameLayout beside
 * the tabs, so its layout params are FrameLayout.LayoutParams. Every field is non-null once bind
 * succeeds.
 */
public final class ActivityPurchaseBinding implements ViewBinding {
  /**
   * Kept private so that the only route to the root is getRoot, which returns it typed as
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView iconClose;

  /**
   * Typed as plain View, so bind accepts any widget under this id, and callers get only View
   * methods unless they cast.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final RelativeLayout relLoading;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView txtAutoRenewal;

  @NonNull
  public final TextView txtPrivacy;

  @NonNull
  public final TextView txtRestore;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final VideoView videoView1;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private ActivityPurchaseBinding(@NonNull FrameLayout rootView, @NonNull Button btnContinue,
      @NonNull ImageView iconClose, @NonNull View indicator, @NonNull RelativeLayout relLoading,
      @NonNull TabLayout tab, @NonNull TextView txtAutoRenewal, @NonNull TextView txtPrivacy,
      @NonNull TextView txtRestore, @NonNull TextView txtTerms, @NonNull VideoView videoView1,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.iconClose = iconClose;
    this.indicator = indicator;
    this.relLoading = relLoading;
    this.tab = tab;
    this.txtAutoRenewal = txtAutoRenewal;
    this.txtPrivacy = txtPrivacy;
    this.txtRestore = txtRestore;
    this.txtTerms = txtTerms;
    this.videoView1 = videoView1;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the inflated root's layout_ attributes are not resolved against any
   * parent at this point.
   */
  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent to the inflater, even without attaching, lets it build layout params from
   * that parent, so the root keeps its layout_ attributes. The view is added to the parent only
   * when attachToParent is true.
   */
  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so inflate returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The sequence below runs alphabetically by id name, so if videoView1 and viewPager are both
    // missing, the error names videoView1.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.iconClose;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.indicator;
      // A lookup that finds the id under some other widget type still succeeds here, because the
      // target type is View.
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.relLoading;
      RelativeLayout relLoading = ViewBindings.findChildViewById(rootView, id);
      if (relLoading == null) {
        break missingId;
      }

      id = R.id.tab;
      // tab and viewPager are found independently, and bind does not connect them to each other.
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.txtAutoRenewal;
      TextView txtAutoRenewal = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoRenewal == null) {
        break missingId;
      }

      id = R.id.txtPrivacy;
      TextView txtPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacy == null) {
        break missingId;
      }

      id = R.id.txtRestore;
      TextView txtRestore = ViewBindings.findChildViewById(rootView, id);
      if (txtRestore == null) {
        break missingId;
      }

      id = R.id.txtTerms;
      TextView txtTerms = ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      id = R.id.videoView1;
      VideoView videoView1 = ViewBindings.findChildViewById(rootView, id);
      if (videoView1 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires activity_purchase to have a FrameLayout root, otherwise ClassCastException is
      // thrown.
      return new ActivityPurchaseBinding((FrameLayout) rootView, btnContinue, iconClose, indicator,
          relLoading, tab, txtAutoRenewal, txtPrivacy, txtRestore, txtTerms, videoView1,
          viewPager);
    }
    // The reported name has the form package:id/entry, for example
    // com.calnodor.to.imagegen:id/txtTerms.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time keeps every public field non-null for the binding's whole life, so
    // later code can use the fields without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
