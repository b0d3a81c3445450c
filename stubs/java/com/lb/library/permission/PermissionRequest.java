/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.CommenMaterialDialog;

/** One runtime-permission request: the activity, its request code, the permissions and the rationale dialog. */
public final class PermissionRequest {
    final Activity activity;
    final int requestCode;
    final String[] permissions;
    final CommenMaterialDialog.Params dialog;

    private PermissionRequest(Builder b) {
        this.activity = b.activity;
        this.requestCode = b.requestCode;
        this.permissions = b.permissions.clone();
        this.dialog = b.dialog;
    }

    public Activity getActivity() {
        return activity;
    }

    public static final class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        private CommenMaterialDialog.Params dialog;

        public Builder(Activity activity, int requestCode, String... permissions) {
            if (activity == null || permissions == null || permissions.length == 0) {
                throw new IllegalArgumentException("an activity and at least one permission are required");
            }
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        /** The rationale shown before asking again for a permission the user has refused. */
        public Builder setDialog(CommenMaterialDialog.Params dialog) {
            this.dialog = dialog;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
