/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lb.library.dialog.CommenMaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: check, request through ActivityCompat.requestPermissions, and turn the
 * result into granted and denied lists for the caller's {@link PermissionCallbacks}.
 */
public final class PermissionUtil {
    /** Receives the outcome of a request, each list holding only the permissions in that state. */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private PermissionUtil() {
    }

    /** Whether every one of {@code perms} is granted. */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions of {@code request}. If all are held, the activity (when it implements
     * PermissionCallbacks) hears onPermissionsGranted at once. If the user refused one before and a
     * rationale dialog is set, the dialog comes first: its positive button goes on to the system
     * request, its negative button reports the missing permissions as denied.
     */
    public static void request(final PermissionRequest request) {
        final Activity activity = request.activity;
        final List<String> missing = new ArrayList<>();
        for (String p : request.permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (activity instanceof PermissionCallbacks) {
                ((PermissionCallbacks) activity).onPermissionsGranted(request.requestCode, Arrays.asList(request.permissions));
            }
            return;
        }
        boolean showRationale = false;
        for (String p : missing) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                showRationale = true;
                break;
            }
        }
        if (!showRationale || request.dialog == null) {
            ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
            return;
        }
        CommenMaterialDialog.Params p = copy(request.dialog);
        if (p.positiveText == null) {
            p.positiveText = activity.getText(android.R.string.ok);
        }
        if (p.negativeText == null) {
            p.negativeText = activity.getText(android.R.string.cancel);
        }
        p.cancelable = false;
        final DialogInterface.OnClickListener positive = request.dialog.positiveListener;
        final DialogInterface.OnClickListener negative = request.dialog.negativeListener;
        p.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positive != null) {
                    positive.onClick(dialog, which);
                }
                ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
            }
        };
        p.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negative != null) {
                    negative.onClick(dialog, which);
                }
                if (activity instanceof PermissionCallbacks) {
                    ((PermissionCallbacks) activity).onPermissionsDenied(request.requestCode, missing);
                }
            }
        };
        CommenMaterialDialog.show(activity, p);
    }

    /**
     * Splits a raw result into granted and denied permissions and reports each non-empty list to
     * {@code receiver} when it implements PermissionCallbacks (granted first).
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        int n = Math.min(permissions == null ? 0 : permissions.length, grantResults == null ? 0 : grantResults.length);
        for (int i = 0; i < n; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!(receiver instanceof PermissionCallbacks)) {
            return;
        }
        PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    static CommenMaterialDialog.Params copy(CommenMaterialDialog.Params src) {
        CommenMaterialDialog.Params p = new CommenMaterialDialog.Params();
        p.title = src.title;
        p.message = src.message;
        p.positiveText = src.positiveText;
        p.negativeText = src.negativeText;
        p.positiveListener = src.positiveListener;
        p.negativeListener = src.negativeListener;
        p.dismissListener = src.dismissListener;
        p.cancelable = src.cancelable;
        p.canceledOnTouchOutside = src.canceledOnTouchOutside;
        return p;
    }
}
