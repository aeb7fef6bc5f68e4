/*
 * Gives typed access to the views of one carousel page: inflate builds the layout's view tree and
 * passes it to bind, which finds each child by id and creates the binding only when every lookup
 * succeeds. getRoot hands back the CardView that bind received, and callers read imgMain and
 * txtTitle from the same object.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

/**
 * Binds a CardView carousel item with a main image and a title. Both children are required and
 * non-null.
 */
public final class CarouselSingleTemplateItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgMain;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so each instance comes from bind after both children were found.
   */
  private CarouselSingleTemplateItemBinding(@NonNull CardView rootView, @NonNull ImageView imgMain,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgMain = imgMain;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselSingleTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselSingleTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build matching layout params without
    // attaching; the view is then added at most once, below.
    View root = inflater.inflate(R.layout.carousel_single_template_item, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselSingleTemplateItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // imgMain is looked up first, so if both children are missing the error names imgMain.
      id = R.id.imgMain;
      ImageView imgMain = ViewBindings.findChildViewById(rootView, id);
      if (imgMain == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Requires carousel_single_template_item to have a CardView root, otherwise
      // ClassCastException is thrown.
      return new CarouselSingleTemplateItemBinding((CardView) rootView, imgMain, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
