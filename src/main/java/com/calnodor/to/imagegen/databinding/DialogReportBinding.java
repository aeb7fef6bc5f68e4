/*
 * Binds the report dialog's layout to typed fields. inflate builds the view tree from
 * R.layout.dialog_report and hands its root to bind, which looks up the close button, four radio
 * buttons, their RadioGroup and the title TextView by ID. bind stops at the first ID it cannot
 * find and throws, so a caller never receives an instance with a null field. getRoot returns the
 * same LinearLayout that bind was given.
 */
package com.calnodor.to.imagegen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnodor.to.imagegen.R;

public final class DialogReportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button btnClose;
    @NonNull
    public final AppCompatRadioButton radioBtn1;
    @NonNull
    public final AppCompatRadioButton radioBtn2;
    @NonNull
    public final AppCompatRadioButton radioBtn3;
    @NonNull
    public final AppCompatRadioButton radioBtn4;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final TextView tvTitle;

    /**
     * Private so every instance comes from bind, after all seven views have been found and checked
     * for null.
     */
    private DialogReportBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
            @NonNull AppCompatRadioButton radioBtn1, @NonNull AppCompatRadioButton radioBtn2,
            @NonNull AppCompatRadioButton radioBtn3, @NonNull AppCompatRadioButton radioBtn4,
            @NonNull RadioGroup radioGroup, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.radioBtn1 = radioBtn1;
        this.radioBtn2 = radioBtn2;
        this.radioBtn3 = radioBtn3;
        this.radioBtn4 = radioBtn4;
        this.radioGroup = radioGroup;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout parameters from a container and is not
        // added anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because with true inflate would return the parent, not
        // the layout root, and bind would then search the wrong view. Attaching is done by hand
        // below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReportBinding bind(@NonNull View rootView) {
        // Each lookup keeps its ID so the failure message can name the missing view.
        int id;
        missingId: {
            id = R.id.btnClose;
            // The result is cast to the declared type, so a view with this ID but another class
            // throws ClassCastException instead of breaking out of the block.
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.radioBtn1;
            AppCompatRadioButton radioBtn1 = ViewBindings.findChildViewById(rootView, id);
            if (radioBtn1 == null) {
                break missingId;
            }

            id = R.id.radioBtn2;
            AppCompatRadioButton radioBtn2 = ViewBindings.findChildViewById(rootView, id);
            if (radioBtn2 == null) {
                break missingId;
            }

            id = R.id.radioBtn3;
            AppCompatRadioButton radioBtn3 = ViewBindings.findChildViewById(rootView, id);
            if (radioBtn3 == null) {
                break missingId;
            }

            id = R.id.radioBtn4;
            AppCompatRadioButton radioBtn4 = ViewBindings.findChildViewById(rootView, id);
            if (radioBtn4 == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when every lookup succeeds. The cast assumes the layout's root is a
            // LinearLayout and throws ClassCastException otherwise.
            return new DialogReportBinding((LinearLayout) rootView, btnClose, radioBtn1, radioBtn2,
                    radioBtn3, radioBtn4, radioGroup, tvTitle);
        }
        // Example: if radioBtn3 is absent, id still holds R.id.radioBtn3 when the block is left,
        // so that entry's name is reported and the three views already found are dropped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
