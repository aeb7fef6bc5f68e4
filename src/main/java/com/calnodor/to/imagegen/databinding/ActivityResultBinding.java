/*
 * Gives typed access to the eight views of the activity_result layout, which has a
 * ConstraintLayout root. inflate hands the inflated root to bind. bind resolves each id in a fixed
 * sequence, then either returns a binding holding all eight views or throws for the first id it
 * cannot find. getRoot returns the root already narrowed to ConstraintLayout.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;
import uk.co.senab.photoview.PhotoView;

/**
 * Binds the result screen: the zoomable result image, its progress bar and error text, and the
 * report, regenerate, download and share buttons. Every field is non-null once bind succeeds.
 */
public final class ActivityResultBinding implements ViewBinding {
  /**
   * Private, and returned only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconBack;

  /**
   * PhotoView comes from the uk.co.senab.photoview library, so inflating this layout needs that
   * library available.
   */
  @NonNull
  public final PhotoView imgResult;

  @NonNull
  public final LinearLayout linDownload;

  @NonNull
  public final LinearLayout linRegenerate;

  @NonNull
  public final LinearLayout linReport;

  @NonNull
  public final LinearLayout linShare;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtError;

  /**
   * Private, so a binding exists only after bind has found all eight views.
   */
  private ActivityResultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconBack,
      @NonNull PhotoView imgResult, @NonNull LinearLayout linDownload,
      @NonNull LinearLayout linRegenerate, @NonNull LinearLayout linReport,
      @NonNull LinearLayout linShare, @NonNull ProgressBar progressBar,
      @NonNull TextView txtError) {
    this.rootView = rootView;
    this.iconBack = iconBack;
    this.imgResult = imgResult;
    this.linDownload = linDownload;
    this.linRegenerate = linRegenerate;
    this.linReport = linReport;
    this.linShare = linShare;
    this.progressBar = progressBar;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the caller then places the root, for
   * example as content.
   */
  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation, and the root is added to it only
   * if attachToParent is set.
   */
  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so inflate returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    // Passing true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order written, so if both progressBar and txtError are missing, the
    // exception names progressBar.
    missingId: {
      id = R.id.iconBack;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.imgResult;
      // findChildViewById returns a generic type, so a view under imgResult that is not a
      // PhotoView fails with ClassCastException on this assignment rather than with the
      // missing-view error.
      PhotoView imgResult = ViewBindings.findChildViewById(rootView, id);
      if (imgResult == null) {
        break missingId;
      }

      id = R.id.linDownload;
      LinearLayout linDownload = ViewBindings.findChildViewById(rootView, id);
      if (linDownload == null) {
        break missingId;
      }

      id = R.id.linRegenerate;
      LinearLayout linRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (linRegenerate == null) {
        break missingId;
      }

      id = R.id.linReport;
      LinearLayout linReport = ViewBindings.findChildViewById(rootView, id);
      if (linReport == null) {
        break missingId;
      }

      id = R.id.linShare;
      LinearLayout linShare = ViewBindings.findChildViewById(rootView, id);
      if (linShare == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      // Requires activity_result to have a ConstraintLayout root, otherwise ClassCastException is
      // thrown.
      return new ActivityResultBinding((ConstraintLayout) rootView, iconBack, imgResult,
          linDownload, linRegenerate, linReport, linShare, progressBar, txtError);
    }
    // Resolves the int id back to its package:id/entry name, for example
    // com.calnodor.to.imagegen:id/linShare, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull promise on every field, so callers never see a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
