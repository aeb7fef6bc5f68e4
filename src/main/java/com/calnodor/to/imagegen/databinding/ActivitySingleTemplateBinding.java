/*
 * Gives typed access to twelve views of the activity_single_template layout, which has a
 * ConstraintLayout root. inflate creates the view tree from that layout and passes its root to
 * bind. bind looks up each id in turn. It builds the binding through the private constructor only
 * when all twelve views are found; otherwise it throws on the first one absent. The binding stores
 * references only and sets no state on any of the views.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;
import org.imaginativeworld.whynotimagecarousel.ImageCarousel;

/**
 * Binds the single template screen: the template carousel, the photo picker with its preview,
 * close icon and progress bar, and the generate button. Every field is non-null once bind
 * succeeds.
 */
public final class ActivitySingleTemplateBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot, already narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGenerate;

  /**
   * ImageCarousel is from the org.imaginativeworld.whynotimagecarousel library, so inflating this
   * layout requires that library to be present.
   */
  @NonNull
  public final ImageCarousel carousel;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final LinearLayout linCreditsConsuming;

  @NonNull
  public final LinearLayout linEmpty;

  @NonNull
  public final LinearLayout linPremium;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relChoose;

  /**
   * txtConsumingCredits and txtCredits are separate ids with separate lookups; each must exist on
   * its own for bind to succeed.
   */
  @NonNull
  public final TextView txtConsumingCredits;

  @NonNull
  public final TextView txtCredits;

  /**
   * Private, with twelve view arguments in the order bind finds them, so every instance has passed
   * the full null check.
   */
  private ActivitySingleTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGenerate, @NonNull ImageCarousel carousel, @NonNull ImageView iconClose,
      @NonNull ImageView imgBack, @NonNull ImageView imgTop,
      @NonNull LinearLayout linCreditsConsuming, @NonNull LinearLayout linEmpty,
      @NonNull LinearLayout linPremium, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout relChoose, @NonNull TextView txtConsumingCredits,
      @NonNull TextView txtCredits) {
    this.rootView = rootView;
    this.btnGenerate = btnGenerate;
    this.carousel = carousel;
    this.iconClose = iconClose;
    this.imgBack = imgBack;
    this.imgTop = imgTop;
    this.linCreditsConsuming = linCreditsConsuming;
    this.linEmpty = linEmpty;
    this.linPremium = linPremium;
    this.progressBar = progressBar;
    this.relChoose = relChoose;
    this.txtConsumingCredits = txtConsumingCredits;
    this.txtCredits = txtCredits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes from the XML are not applied during
   * inflation.
   */
  @NonNull
  public static ActivitySingleTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets the inflater build layout params for the root from it; the view is
   * added to that parent only if asked.
   */
  @NonNull
  public static ActivitySingleTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so inflate returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_single_template, parent, false);
    // With attachToParent true, the parent must be non-null or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are tried in the order written, which is alphabetical by id name. If both carousel and
    // progressBar are missing, the exception names carousel, and nothing after it is looked up.
    missingId: {
      id = R.id.btnGenerate;
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.carousel;
      // The view found under carousel must be an ImageCarousel; any other type fails here with
      // ClassCastException, not with the missing-view error.
      ImageCarousel carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.iconClose;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgTop;
      ImageView imgTop = ViewBindings.findChildViewById(rootView, id);
      if (imgTop == null) {
        break missingId;
      }

      // linCreditsConsuming, linEmpty and linPremium are each required, even though they are all
      // plain LinearLayouts.
      id = R.id.linCreditsConsuming;
      LinearLayout linCreditsConsuming = ViewBindings.findChildViewById(rootView, id);
      if (linCreditsConsuming == null) {
        break missingId;
      }

      id = R.id.linEmpty;
      LinearLayout linEmpty = ViewBindings.findChildViewById(rootView, id);
      if (linEmpty == null) {
        break missingId;
      }

      id = R.id.linPremium;
      LinearLayout linPremium = ViewBindings.findChildViewById(rootView, id);
      if (linPremium == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relChoose;
      RelativeLayout relChoose = ViewBindings.findChildViewById(rootView, id);
      if (relChoose == null) {
        break missingId;
      }

      id = R.id.txtConsumingCredits;
      TextView txtConsumingCredits = ViewBindings.findChildViewById(rootView, id);
      if (txtConsumingCredits == null) {
        break missingId;
      }

      // This is the last required lookup; reaching past it means every one of the twelve
      // references is non-null.
      id = R.id.txtCredits;
      TextView txtCredits = ViewBindings.findChildViewById(rootView, id);
      if (txtCredits == null) {
        break missingId;
      }

      // Requires activity_single_template to have a ConstraintLayout root, otherwise
      // ClassCastException is thrown.
      return new ActivitySingleTemplateBinding((ConstraintLayout) rootView, btnGenerate, carousel,
          iconClose, imgBack, imgTop, linCreditsConsuming, linEmpty, linPremium, progressBar,
          relChoose, txtConsumingCredits, txtCredits);
    }
    // Converts the failed id to its package:id/entry name, for example
    // com.calnodor.to.imagegen:id/relChoose.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing stops a binding with a missing view from ever being returned, so every public field
    // can be used without a null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
