/*
 * Binds the explore screen's layout, rooted at a ConstraintLayout, to nine typed view fields.
 * inflate builds the tree from R.layout.fragment_explore and passes its root to bind. bind looks
 * up each view by ID in declaration order and builds the binding only once all nine are found.
 * Otherwise it throws on the first missing ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.calnodor.to.imagegen.R;

public final class FragmentExploreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ConstraintLayout constCreateWithChat;
    @NonNull
    public final ImageView iconSettings;
    @NonNull
    public final LinearLayout linPremium;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final RecyclerView rvHeaderTemplates;
    @NonNull
    public final RecyclerView rvTodayFree;
    @NonNull
    public final TextView txtCredits;
    @NonNull
    public final ViewPager vp1;

    /**
     * Private, so every instance comes from bind with all nine views checked for null.
     */
    private FragmentExploreBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout constCreateWithChat,
            @NonNull ImageView iconSettings, @NonNull LinearLayout linPremium,
            @NonNull RelativeLayout relativeLayout, @NonNull RecyclerView rvHeaderTemplates,
            @NonNull RecyclerView rvTodayFree, @NonNull TextView txtCredits,
            @NonNull ViewPager vp1) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.constCreateWithChat = constCreateWithChat;
        this.iconSettings = iconSettings;
        this.linPremium = linPremium;
        this.relativeLayout = relativeLayout;
        this.rvHeaderTemplates = rvHeaderTemplates;
        this.rvTodayFree = rvTodayFree;
        this.txtCredits = txtCredits;
        this.vp1 = vp1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflated root gets no layout parameters from a container and is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the layout root, which bind needs; with
        // attachToParent true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_explore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentExploreBinding bind(@NonNull View rootView) {
        // Each lookup keeps its ID so the failure message can name the missing view.
        int id;
        missingId: {
            id = R.id.appBarLayout;
            // Each result is cast to its declared type, so an AppBarLayout ID bound to another
            // class throws ClassCastException instead of reaching the missing-view exception.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.constCreateWithChat;
            // Found only among the root's descendants, so this is never the root itself even
            // though both are ConstraintLayouts.
            ConstraintLayout constCreateWithChat = ViewBindings.findChildViewById(rootView, id);
            if (constCreateWithChat == null) {
                break missingId;
            }

            id = R.id.iconSettings;
            ImageView iconSettings = ViewBindings.findChildViewById(rootView, id);
            if (iconSettings == null) {
                break missingId;
            }

            id = R.id.linPremium;
            LinearLayout linPremium = ViewBindings.findChildViewById(rootView, id);
            if (linPremium == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.rvHeaderTemplates;
            RecyclerView rvHeaderTemplates = ViewBindings.findChildViewById(rootView, id);
            if (rvHeaderTemplates == null) {
                break missingId;
            }

            id = R.id.rvTodayFree;
            RecyclerView rvTodayFree = ViewBindings.findChildViewById(rootView, id);
            if (rvTodayFree == null) {
                break missingId;
            }

            id = R.id.txtCredits;
            TextView txtCredits = ViewBindings.findChildViewById(rootView, id);
            if (txtCredits == null) {
                break missingId;
            }

            id = R.id.vp1;
            ViewPager vp1 = ViewBindings.findChildViewById(rootView, id);
            if (vp1 == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root class throws
            // ClassCastException here.
            return new FragmentExploreBinding((ConstraintLayout) rootView, appBarLayout,
                    constCreateWithChat, iconSettings, linPremium, relativeLayout,
                    rvHeaderTemplates, rvTodayFree, txtCredits, vp1);
        }
        // Example: vp1 is the ninth and last lookup, so if only it is missing the eight views
        // already found are dropped and the message names vp1's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
