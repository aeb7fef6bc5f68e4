/*
 * Gives typed access to the rv_templateheader_item layout, a LinearLayout root holding a TextView
 * and a plain View. The inflate overloads build the tree and call bind. bind returns a binding
 * only when both children are found; otherwise it throws, naming the first one that is missing.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class RvTemplateheaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtTitle;

  /**
   * This field is typed as View, so any widget with this id satisfies the lookup in bind.
   */
  @NonNull
  public final View viewBottomHeader;

  private RvTemplateheaderItemBinding(@NonNull LinearLayout rootView, @NonNull TextView txtTitle,
      @NonNull View viewBottomHeader) {
    this.rootView = rootView;
    this.txtTitle = txtTitle;
    this.viewBottomHeader = viewBottomHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvTemplateheaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvTemplateheaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only provides layout params. The addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_templateheader_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvTemplateheaderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If txtTitle is missing, id still holds R.id.txtTitle at the break, and viewBottomHeader is
    // never looked up.
    missingId: {
      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewBottomHeader;
      View viewBottomHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomHeader == null) {
        break missingId;
      }

      // The cast requires the root element to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new RvTemplateheaderItemBinding((LinearLayout) rootView, txtTitle, viewBottomHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
