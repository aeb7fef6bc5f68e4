/*
 * Gives typed access to the single RecyclerView in fragment_templates_view_pager, whose root is a
 * FrameLayout. The inflate overloads build the tree and pass its root to bind, which finds
 * rvTemplates or throws an exception naming its id.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class FragmentTemplatesViewPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvTemplates;

  private FragmentTemplatesViewPagerBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvTemplates) {
    this.rootView = rootView;
    this.rvTemplates = rvTemplates;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplatesViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplatesViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflater attachment stays off so the returned view is the new root rather than parent;
    // attaching, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_templates_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplatesViewPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With only one lookup, a break here can only mean rvTemplates was not found under rootView.
    missingId: {
      id = R.id.rvTemplates;
      RecyclerView rvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentTemplatesViewPagerBinding((FrameLayout) rootView, rvTemplates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
