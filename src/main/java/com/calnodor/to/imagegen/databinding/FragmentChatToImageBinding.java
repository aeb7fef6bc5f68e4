/*
 * Binds the chat-to-image screen's layout, whose root is a DrawerLayout, to 28 typed view fields.
 * inflate builds the tree from R.layout.fragment_chat_to_image and passes its root to bind. bind
 * fetches 27 views by ID, in a fixed order, and takes the drawer from the root itself by cast. The
 * first ID that cannot be found stops the lookups and raises an exception naming that ID, so an
 * instance either has every field set or is never built. Callers read the public final fields
 * directly; getRoot returns the drawer.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class FragmentChatToImageBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;
    @NonNull
    public final ConstraintLayout bottomInputLayout;
    @NonNull
    public final LinearLayout btnDeleteAll;
    @NonNull
    public final LinearLayout btnGenerate;
    @NonNull
    public final LinearLayout drawerContent;
    /**
     * Not found by ID: bind casts the root to fill it, so it and rootView are always one object.
     */
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final EditText edtPrompt;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final ImageView iconAddChat;
    @NonNull
    public final ImageView iconAddImage;
    @NonNull
    public final ImageView iconDimensions;
    @NonNull
    public final ImageView iconHistory;
    @NonNull
    public final ImageView iconPro;
    @NonNull
    public final ImageView iconQuality;
    @NonNull
    public final ImageView iconRandomPrompt;
    @NonNull
    public final ImageView iconRename;
    @NonNull
    public final LinearLayout linPremium;
    @NonNull
    public final RelativeLayout relativeLayout3;
    @NonNull
    public final RecyclerView rvChat;
    @NonNull
    public final RecyclerView rvChatList;
    @NonNull
    public final RecyclerView rvSelectable;
    @NonNull
    public final RecyclerView rvSelectedImages;
    @NonNull
    public final RelativeLayout scrollView;
    @NonNull
    public final TextView txtCreditCost;
    @NonNull
    public final TextView txtCredits;
    @NonNull
    public final TextView txtEmptyChat;
    @NonNull
    public final TextView txtEnterPrompt;
    @NonNull
    public final TextView txtGenerate;
    @NonNull
    public final TextView txtHeader;

    /**
     * Private, so instances come only from bind. Many parameters share a type (eight ImageViews,
     * six TextViews, four RecyclerViews), so swapping two of them at the call in bind still
     * compiles but wires the wrong views; keep the argument order matching this list.
     */
    private FragmentChatToImageBinding(@NonNull DrawerLayout rootView,
            @NonNull ConstraintLayout bottomInputLayout, @NonNull LinearLayout btnDeleteAll,
            @NonNull LinearLayout btnGenerate, @NonNull LinearLayout drawerContent,
            @NonNull DrawerLayout drawerLayout, @NonNull EditText edtPrompt,
            @NonNull RelativeLayout headerLayout, @NonNull ImageView iconAddChat,
            @NonNull ImageView iconAddImage, @NonNull ImageView iconDimensions,
            @NonNull ImageView iconHistory, @NonNull ImageView iconPro, @NonNull ImageView iconQuality,
            @NonNull ImageView iconRandomPrompt, @NonNull ImageView iconRename,
            @NonNull LinearLayout linPremium, @NonNull RelativeLayout relativeLayout3,
            @NonNull RecyclerView rvChat, @NonNull RecyclerView rvChatList,
            @NonNull RecyclerView rvSelectable, @NonNull RecyclerView rvSelectedImages,
            @NonNull RelativeLayout scrollView, @NonNull TextView txtCreditCost,
            @NonNull TextView txtCredits, @NonNull TextView txtEmptyChat,
            @NonNull TextView txtEnterPrompt, @NonNull TextView txtGenerate,
            @NonNull TextView txtHeader) {
        this.rootView = rootView;
        this.bottomInputLayout = bottomInputLayout;
        this.btnDeleteAll = btnDeleteAll;
        this.btnGenerate = btnGenerate;
        this.drawerContent = drawerContent;
        this.drawerLayout = drawerLayout;
        this.edtPrompt = edtPrompt;
        this.headerLayout = headerLayout;
        this.iconAddChat = iconAddChat;
        this.iconAddImage = iconAddImage;
        this.iconDimensions = iconDimensions;
        this.iconHistory = iconHistory;
        this.iconPro = iconPro;
        this.iconQuality = iconQuality;
        this.iconRandomPrompt = iconRandomPrompt;
        this.iconRename = iconRename;
        this.linPremium = linPremium;
        this.relativeLayout3 = relativeLayout3;
        this.rvChat = rvChat;
        this.rvChatList = rvChatList;
        this.rvSelectable = rvSelectable;
        this.rvSelectedImages = rvSelectedImages;
        this.scrollView = scrollView;
        this.txtCreditCost = txtCreditCost;
        this.txtCredits = txtCredits;
        this.txtEmptyChat = txtEmptyChat;
        this.txtEnterPrompt = txtEnterPrompt;
        this.txtGenerate = txtGenerate;
        this.txtHeader = txtHeader;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        // Returns the DrawerLayout root, which is also available as drawerLayout.
        return rootView;
    }

    @NonNull
    public static FragmentChatToImageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is neither attached nor given layout parameters by a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatToImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the call returns the layout root rather than the
        // parent; attaching, if asked, is done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_chat_to_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatToImageBinding bind(@NonNull View rootView) {
        // Each lookup keeps its ID so the failure message can name the missing view.
        int id;
        missingId: {
            id = R.id.bottomInputLayout;
            // Lookups run in the order the fields are declared, skipping drawerLayout, and each
            // result is cast to its local's type; a view with the right ID but the wrong class
            // throws ClassCastException, not the exception at the end.
            ConstraintLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomInputLayout == null) {
                break missingId;
            }

            id = R.id.btnDeleteAll;
            LinearLayout btnDeleteAll = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteAll == null) {
                break missingId;
            }

            id = R.id.btnGenerate;
            LinearLayout btnGenerate = ViewBindings.findChildViewById(rootView, id);
            if (btnGenerate == null) {
                break missingId;
            }

            id = R.id.drawerContent;
            LinearLayout drawerContent = ViewBindings.findChildViewById(rootView, id);
            if (drawerContent == null) {
                break missingId;
            }

            // The drawer is the root, and findChildViewById searches only below rootView, so a
            // lookup would not find it; it is cast instead. A root that is not a DrawerLayout
            // throws ClassCastException here, before the remaining lookups.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.edtPrompt;
            EditText edtPrompt = ViewBindings.findChildViewById(rootView, id);
            if (edtPrompt == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.iconAddChat;
            ImageView iconAddChat = ViewBindings.findChildViewById(rootView, id);
            if (iconAddChat == null) {
                break missingId;
            }

            id = R.id.iconAddImage;
            ImageView iconAddImage = ViewBindings.findChildViewById(rootView, id);
            if (iconAddImage == null) {
                break missingId;
            }

            id = R.id.iconDimensions;
            ImageView iconDimensions = ViewBindings.findChildViewById(rootView, id);
            if (iconDimensions == null) {
                break missingId;
            }

            id = R.id.iconHistory;
            ImageView iconHistory = ViewBindings.findChildViewById(rootView, id);
            if (iconHistory == null) {
                break missingId;
            }

            id = R.id.iconPro;
            ImageView iconPro = ViewBindings.findChildViewById(rootView, id);
            if (iconPro == null) {
                break missingId;
            }

            id = R.id.iconQuality;
            ImageView iconQuality = ViewBindings.findChildViewById(rootView, id);
            if (iconQuality == null) {
                break missingId;
            }

            id = R.id.iconRandomPrompt;
            ImageView iconRandomPrompt = ViewBindings.findChildViewById(rootView, id);
            if (iconRandomPrompt == null) {
                break missingId;
            }

            id = R.id.iconRename;
            ImageView iconRename = ViewBindings.findChildViewById(rootView, id);
            if (iconRename == null) {
                break missingId;
            }

            id = R.id.linPremium;
            LinearLayout linPremium = ViewBindings.findChildViewById(rootView, id);
            if (linPremium == null) {
                break missingId;
            }

            // relativeLayout3 and headerLayout are separate IDs of the same class; confusing them
            // would still compile.
            id = R.id.relativeLayout3;
            RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout3 == null) {
                break missingId;
            }

            id = R.id.rvChat;
            RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
            if (rvChat == null) {
                break missingId;
            }

            id = R.id.rvChatList;
            RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
            if (rvChatList == null) {
                break missingId;
            }

            id = R.id.rvSelectable;
            RecyclerView rvSelectable = ViewBindings.findChildViewById(rootView, id);
            if (rvSelectable == null) {
                break missingId;
            }

            id = R.id.rvSelectedImages;
            RecyclerView rvSelectedImages = ViewBindings.findChildViewById(rootView, id);
            if (rvSelectedImages == null) {
                break missingId;
            }

            // Declared and looked up as a RelativeLayout, so a layout that puts another view class
            // under this ID fails the cast.
            id = R.id.scrollView;
            RelativeLayout scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.txtCreditCost;
            TextView txtCreditCost = ViewBindings.findChildViewById(rootView, id);
            if (txtCreditCost == null) {
                break missingId;
            }

            id = R.id.txtCredits;
            TextView txtCredits = ViewBindings.findChildViewById(rootView, id);
            if (txtCredits == null) {
                break missingId;
            }

            // Example: txtEmptyChat is lookup 24 of 27; if it is missing, the 23 views already
            // found are discarded and only this ID is reported, even if txtHeader is missing too.
            id = R.id.txtEmptyChat;
            TextView txtEmptyChat = ViewBindings.findChildViewById(rootView, id);
            if (txtEmptyChat == null) {
                break missingId;
            }

            id = R.id.txtEnterPrompt;
            TextView txtEnterPrompt = ViewBindings.findChildViewById(rootView, id);
            if (txtEnterPrompt == null) {
                break missingId;
            }

            id = R.id.txtGenerate;
            TextView txtGenerate = ViewBindings.findChildViewById(rootView, id);
            if (txtGenerate == null) {
                break missingId;
            }

            // Last lookup; a miss here still discards the 26 views found before it.
            id = R.id.txtHeader;
            TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
            if (txtHeader == null) {
                break missingId;
            }

            // The root is cast a second time; drawerLayout already holds the same object.
            return new FragmentChatToImageBinding((DrawerLayout) rootView, bottomInputLayout,
                    btnDeleteAll, btnGenerate, drawerContent, drawerLayout, edtPrompt, headerLayout,
                    iconAddChat, iconAddImage, iconDimensions, iconHistory, iconPro, iconQuality,
                    iconRandomPrompt, iconRename, linPremium, relativeLayout3, rvChat, rvChatList,
                    rvSelectable, rvSelectedImages, scrollView, txtCreditCost, txtCredits,
                    txtEmptyChat, txtEnterPrompt, txtGenerate, txtHeader);
        }
        // id holds the last ID tried, which is the one that failed, so getResourceName returns
        // that entry's full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
