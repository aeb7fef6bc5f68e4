/*
 * Gives typed access to the twenty views of the activity_settings layout, which has a LinearLayout
 * root. inflate builds the layout and passes its root to bind. bind looks up every required id in
 * turn. It stops at the first one that is absent and throws with its resource name; only if all
 * twenty are found does it call the private constructor. The views are fixed as final fields for
 * the binding's life, and the root is handed out through getRoot.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

/**
 * Binds the settings screen under a LinearLayout root. The user ID and redeem code rows each come
 * with a panel that their row expands. Every field is non-null once bind succeeds.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Private; getRoot is the only accessor, and it returns the root typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView rather than a Button, so any click behaviour must be set on it as a plain View.
   */
  @NonNull
  public final ImageView btnCopyUserID;

  /**
   * Typed CardView, not Button, so only CardView and View methods are available on it without a
   * cast.
   */
  @NonNull
  public final CardView btnSubmit;

  @NonNull
  public final ConstraintLayout constPro;

  /**
   * The one editable view in this binding; its text is read and changed through this reference.
   */
  @NonNull
  public final EditText edtRedeemCode;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView iconRedeemCode;

  @NonNull
  public final ImageView iconUserID;

  @NonNull
  public final LinearLayout linPremium;

  @NonNull
  public final LinearLayout linRedeemCode;

  @NonNull
  public final LinearLayout linUserID;

  @NonNull
  public final RelativeLayout relContactUs;

  @NonNull
  public final RelativeLayout relCredits;

  @NonNull
  public final RelativeLayout relPrivacy;

  @NonNull
  public final RelativeLayout relRedeemCode;

  @NonNull
  public final RelativeLayout relShareApp;

  @NonNull
  public final RelativeLayout relTerms;

  @NonNull
  public final RelativeLayout relUserID;

  @NonNull
  public final TextView txtCredits;

  @NonNull
  public final TextView txtGradient;

  /**
   * The id is spelled txtUserId with a lower-case d, unlike btnCopyUserID, iconUserID, linUserID
   * and relUserID, so references to R.id must use that exact spelling.
   */
  @NonNull
  public final TextView txtUserId;

  /**
   * Private, with twenty view arguments in the same order bind finds them, so instances come only
   * from a successful bind.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCopyUserID,
      @NonNull CardView btnSubmit, @NonNull ConstraintLayout constPro,
      @NonNull EditText edtRedeemCode, @NonNull ImageView iconBack,
      @NonNull ImageView iconRedeemCode, @NonNull ImageView iconUserID,
      @NonNull LinearLayout linPremium, @NonNull LinearLayout linRedeemCode,
      @NonNull LinearLayout linUserID, @NonNull RelativeLayout relContactUs,
      @NonNull RelativeLayout relCredits, @NonNull RelativeLayout relPrivacy,
      @NonNull RelativeLayout relRedeemCode, @NonNull RelativeLayout relShareApp,
      @NonNull RelativeLayout relTerms, @NonNull RelativeLayout relUserID,
      @NonNull TextView txtCredits, @NonNull TextView txtGradient, @NonNull TextView txtUserId) {
    this.rootView = rootView;
    this.btnCopyUserID = btnCopyUserID;
    this.btnSubmit = btnSubmit;
    this.constPro = constPro;
    this.edtRedeemCode = edtRedeemCode;
    this.iconBack = iconBack;
    this.iconRedeemCode = iconRedeemCode;
    this.iconUserID = iconUserID;
    this.linPremium = linPremium;
    this.linRedeemCode = linRedeemCode;
    this.linUserID = linUserID;
    this.relContactUs = relContactUs;
    this.relCredits = relCredits;
    this.relPrivacy = relPrivacy;
    this.relRedeemCode = relRedeemCode;
    this.relShareApp = relShareApp;
    this.relTerms = relTerms;
    this.relUserID = relUserID;
    this.txtCredits = txtCredits;
    this.txtGradient = txtGradient;
    this.txtUserId = txtUserId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes from the XML are not applied during
   * inflation.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching happens separately below
   * and only on request.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so inflate returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are tried in the order written, which runs alphabetically from btnCopyUserID to
    // txtUserId. If relTerms and txtUserId are both absent, the error names relTerms, and the
    // lookups for txtCredits, txtGradient and txtUserId never run.
    missingId: {
      id = R.id.btnCopyUserID;
      ImageView btnCopyUserID = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyUserID == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      // If the view under btnSubmit is not a CardView, this assignment throws ClassCastException
      // instead of the missing-view error.
      CardView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.constPro;
      ConstraintLayout constPro = ViewBindings.findChildViewById(rootView, id);
      if (constPro == null) {
        break missingId;
      }

      id = R.id.edtRedeemCode;
      // The same applies here: the view found under edtRedeemCode must be an EditText or one of
      // its subclasses, or the assignment throws ClassCastException.
      EditText edtRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (edtRedeemCode == null) {
        break missingId;
      }

      id = R.id.iconBack;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.iconRedeemCode;
      ImageView iconRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (iconRedeemCode == null) {
        break missingId;
      }

      id = R.id.iconUserID;
      ImageView iconUserID = ViewBindings.findChildViewById(rootView, id);
      if (iconUserID == null) {
        break missingId;
      }

      id = R.id.linPremium;
      LinearLayout linPremium = ViewBindings.findChildViewById(rootView, id);
      if (linPremium == null) {
        break missingId;
      }

      id = R.id.linRedeemCode;
      LinearLayout linRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (linRedeemCode == null) {
        break missingId;
      }

      id = R.id.linUserID;
      LinearLayout linUserID = ViewBindings.findChildViewById(rootView, id);
      if (linUserID == null) {
        break missingId;
      }

      // The seven RelativeLayout lookups run consecutively, relContactUs through relUserID, and
      // each of them is required.
      id = R.id.relContactUs;
      RelativeLayout relContactUs = ViewBindings.findChildViewById(rootView, id);
      if (relContactUs == null) {
        break missingId;
      }

      id = R.id.relCredits;
      RelativeLayout relCredits = ViewBindings.findChildViewById(rootView, id);
      if (relCredits == null) {
        break missingId;
      }

      id = R.id.relPrivacy;
      RelativeLayout relPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (relPrivacy == null) {
        break missingId;
      }

      id = R.id.relRedeemCode;
      RelativeLayout relRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (relRedeemCode == null) {
        break missingId;
      }

      id = R.id.relShareApp;
      RelativeLayout relShareApp = ViewBindings.findChildViewById(rootView, id);
      if (relShareApp == null) {
        break missingId;
      }

      id = R.id.relTerms;
      RelativeLayout relTerms = ViewBindings.findChildViewById(rootView, id);
      if (relTerms == null) {
        break missingId;
      }

      id = R.id.relUserID;
      RelativeLayout relUserID = ViewBindings.findChildViewById(rootView, id);
      if (relUserID == null) {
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

      // This is the last lookup; passing it means all twenty references are non-null.
      id = R.id.txtUserId;
      TextView txtUserId = ViewBindings.findChildViewById(rootView, id);
      if (txtUserId == null) {
        break missingId;
      }

      // Requires activity_settings to have a LinearLayout root, otherwise ClassCastException is
      // thrown.
      return new ActivitySettingsBinding((LinearLayout) rootView, btnCopyUserID, btnSubmit,
          constPro, edtRedeemCode, iconBack, iconRedeemCode, iconUserID, linPremium, linRedeemCode,
          linUserID, relContactUs, relCredits, relPrivacy, relRedeemCode, relShareApp, relTerms,
          relUserID, txtCredits, txtGradient, txtUserId);
    }
    // Builds the package:id/entry name for the failed id, for example
    // com.calnodor.to.imagegen:id/edtRedeemCode.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never returned with a null field; any caller of bind or inflate must be ready
    // for this exception if the layout lacks one of these ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
