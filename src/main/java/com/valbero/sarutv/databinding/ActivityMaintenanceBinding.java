/*
 * Binds the maintenance screen's single required view, btnMaintenanceRetry, to a typed field
 * beneath a ConstraintLayout root; inflate loads R.layout.activity_maintenance and hands it to
 * bind, which throws a NullPointerException naming the entry if the button is absent.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valbero.sarutv.R;

public final class ActivityMaintenanceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnMaintenanceRetry;

    private ActivityMaintenanceBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnMaintenanceRetry) {
        this.rootView = rootView;
        this.btnMaintenanceRetry = btnMaintenanceRetry;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMaintenanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root; attaching is done by hand,
        // and attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_maintenance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMaintenanceBinding bind(@NonNull View rootView) {
        // With only one view there is no labeled block; the check and the throw sit inline.
        int id = R.id.btnMaintenanceRetry;
        MaterialButton btnMaintenanceRetry = ViewBindings.findChildViewById(rootView, id);
        if (btnMaintenanceRetry == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cast runs after the button is found, so a root that is not a ConstraintLayout
        // throws ClassCastException rather than the missing-view error.
        return new ActivityMaintenanceBinding((ConstraintLayout) rootView, btnMaintenanceRetry);
    }
}
