/*
 * Binds the fragment_quick_maker layout to typed fields, so callers reach its 23 child views
 * without repeated id lookups. Either inflate overload creates the view tree and hands its root to
 * bind. bind resolves every child by id in a fixed order and builds the instance only when all of
 * them are found; a missing id ends in an exception naming it. getRoot returns the top
 * ConstraintLayout, and because every field is final, each one keeps pointing at the same view for
 * the binding's lifetime.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class FragmentQuickMakerBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; it is a ConstraintLayout only because bind
   * casts the passed root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGenerate;

  @NonNull
  public final EditText edtPrompt;

  @NonNull
  public final ImageView iconRandomPrompt;

  @NonNull
  public final ImageView iconRemovePrompt;

  @NonNull
  public final ImageView iconSettings;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final LinearLayout linConsumingCredits;

  @NonNull
  public final LinearLayout linPremium;

  @NonNull
  public final LinearLayout linR2I;

  @NonNull
  public final LinearLayout linT2I;

  @NonNull
  public final RelativeLayout relDimension;

  @NonNull
  public final RelativeLayout relQuality;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextView txtConsumingCredits;

  @NonNull
  public final TextView txtCredits;

  @NonNull
  public final TextView txtDimension;

  @NonNull
  public final TextView txtEnterPrompt;

  @NonNull
  public final TextView txtLetterCounter;

  @NonNull
  public final TextView txtQuality;

  /**
   * Declared as plain View, so whatever widget class carries R.id.view in the layout is accepted
   * here with no narrower type check.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewR2I;

  @NonNull
  public final View viewT2I;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null; the
   * constructor itself only stores references and checks nothing.
   */
  private FragmentQuickMakerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGenerate,
      @NonNull EditText edtPrompt, @NonNull ImageView iconRandomPrompt,
      @NonNull ImageView iconRemovePrompt, @NonNull ImageView iconSettings,
      @NonNull ImageView imageView21, @NonNull ImageView imageView22,
      @NonNull LinearLayout linConsumingCredits, @NonNull LinearLayout linPremium,
      @NonNull LinearLayout linR2I, @NonNull LinearLayout linT2I,
      @NonNull RelativeLayout relDimension, @NonNull RelativeLayout relQuality,
      @NonNull RecyclerView rvPhoto, @NonNull TextView txtConsumingCredits,
      @NonNull TextView txtCredits, @NonNull TextView txtDimension, @NonNull TextView txtEnterPrompt,
      @NonNull TextView txtLetterCounter, @NonNull TextView txtQuality, @NonNull View view,
      @NonNull View viewR2I, @NonNull View viewT2I) {
    this.rootView = rootView;
    this.btnGenerate = btnGenerate;
    this.edtPrompt = edtPrompt;
    this.iconRandomPrompt = iconRandomPrompt;
    this.iconRemovePrompt = iconRemovePrompt;
    this.iconSettings = iconSettings;
    this.imageView21 = imageView21;
    this.imageView22 = imageView22;
    this.linConsumingCredits = linConsumingCredits;
    this.linPremium = linPremium;
    this.linR2I = linR2I;
    this.linT2I = linT2I;
    this.relDimension = relDimension;
    this.relQuality = relQuality;
    this.rvPhoto = rvPhoto;
    this.txtConsumingCredits = txtConsumingCredits;
    this.txtCredits = txtCredits;
    this.txtDimension = txtDimension;
    this.txtEnterPrompt = txtEnterPrompt;
    this.txtLetterCounter = txtLetterCounter;
    this.txtQuality = txtQuality;
    this.view = view;
    this.viewR2I = viewR2I;
    this.viewT2I = viewT2I;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the inflater has no container to
   * build the root's layout params from, so the root's layout_ attributes are not applied at this
   * point.
   */
  @NonNull
  public static FragmentQuickMakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickMakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching, because with true it would return
    // parent instead of the new root and bind would then search the wrong view; parent is still
    // passed so the root gets layout params that fit that container.
    View root = inflater.inflate(R.layout.fragment_quick_maker, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on its own with a root inflated elsewhere, as long as that root is a
   * ConstraintLayout holding all 23 ids. Each lookup searches the views under rootView, and each
   * variable's declared type is enforced by a cast, so an id on a widget of another class throws
   * ClassCastException instead of being reported as missing.
   */
  @NonNull
  public static FragmentQuickMakerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Success returns from inside the block, so reaching the statements after it always means some
    // break fired.
    missingId: {
      // id is written before each lookup so that after a break it still holds the one that failed:
      // if txtCredits is absent, the first fifteen finds succeed, id is R.id.txtCredits when the
      // break runs, and the message names that id.
      id = R.id.btnGenerate;
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.edtPrompt;
      EditText edtPrompt = ViewBindings.findChildViewById(rootView, id);
      if (edtPrompt == null) {
        break missingId;
      }

      id = R.id.iconRandomPrompt;
      ImageView iconRandomPrompt = ViewBindings.findChildViewById(rootView, id);
      if (iconRandomPrompt == null) {
        break missingId;
      }

      id = R.id.iconRemovePrompt;
      ImageView iconRemovePrompt = ViewBindings.findChildViewById(rootView, id);
      if (iconRemovePrompt == null) {
        break missingId;
      }

      id = R.id.iconSettings;
      ImageView iconSettings = ViewBindings.findChildViewById(rootView, id);
      if (iconSettings == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = ViewBindings.findChildViewById(rootView, id);
      if (imageView21 == null) {
        break missingId;
      }

      id = R.id.imageView22;
      ImageView imageView22 = ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.linConsumingCredits;
      LinearLayout linConsumingCredits = ViewBindings.findChildViewById(rootView, id);
      if (linConsumingCredits == null) {
        break missingId;
      }

      id = R.id.linPremium;
      LinearLayout linPremium = ViewBindings.findChildViewById(rootView, id);
      if (linPremium == null) {
        break missingId;
      }

      id = R.id.linR2I;
      LinearLayout linR2I = ViewBindings.findChildViewById(rootView, id);
      if (linR2I == null) {
        break missingId;
      }

      id = R.id.linT2I;
      LinearLayout linT2I = ViewBindings.findChildViewById(rootView, id);
      if (linT2I == null) {
        break missingId;
      }

      id = R.id.relDimension;
      RelativeLayout relDimension = ViewBindings.findChildViewById(rootView, id);
      if (relDimension == null) {
        break missingId;
      }

      id = R.id.relQuality;
      RelativeLayout relQuality = ViewBindings.findChildViewById(rootView, id);
      if (relQuality == null) {
        break missingId;
      }

      id = R.id.rvPhoto;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.txtConsumingCredits;
      TextView txtConsumingCredits = ViewBindings.findChildViewById(rootView, id);
      if (txtConsumingCredits == null) {
        break missingId;
      }

      id = R.id.txtCredits;
      TextView txtCredits = ViewBindings.findChildViewById(rootView, id);
      if (txtCredits == null) {
        break missingId;
      }

      id = R.id.txtDimension;
      TextView txtDimension = ViewBindings.findChildViewById(rootView, id);
      if (txtDimension == null) {
        break missingId;
      }

      id = R.id.txtEnterPrompt;
      TextView txtEnterPrompt = ViewBindings.findChildViewById(rootView, id);
      if (txtEnterPrompt == null) {
        break missingId;
      }

      id = R.id.txtLetterCounter;
      TextView txtLetterCounter = ViewBindings.findChildViewById(rootView, id);
      if (txtLetterCounter == null) {
        break missingId;
      }

      id = R.id.txtQuality;
      TextView txtQuality = ViewBindings.findChildViewById(rootView, id);
      if (txtQuality == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewR2I;
      View viewR2I = ViewBindings.findChildViewById(rootView, id);
      if (viewR2I == null) {
        break missingId;
      }

      id = R.id.viewT2I;
      View viewT2I = ViewBindings.findChildViewById(rootView, id);
      if (viewT2I == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned views; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentQuickMakerBinding((ConstraintLayout) rootView, btnGenerate, edtPrompt,
          iconRandomPrompt, iconRemovePrompt, iconSettings, imageView21, imageView22,
          linConsumingCredits, linPremium, linR2I, linT2I, relDimension, relQuality, rvPhoto,
          txtConsumingCredits, txtCredits, txtDimension, txtEnterPrompt, txtLetterCounter,
          txtQuality, view, viewR2I, viewT2I);
    }
    // Turns the numeric id into its full resource name, such as package:id/txtCredits, so the
    // message points to the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a binding with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
