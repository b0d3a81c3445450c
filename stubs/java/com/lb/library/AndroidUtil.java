/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;

/** Starting and ending activities, and the package's integrity check. */
public final class AndroidUtil {
    private AndroidUtil() {
    }

    public static void start(Activity activity, Class<? extends Activity> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void end(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Integrity check: reads the installed package's signing certificate and compares its hash code
     * with {@code expected}. On a mismatch, or when no certificate can be read, the process ends.
     */
    public static void checkSignature(Context context, int expected) {
        Signature signature = readSignature(context);
        if (signature == null || signature.hashCode() != expected) {
            Process.killProcess(Process.myPid());
        }
    }

    @SuppressWarnings("deprecation")
    private static Signature readSignature(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String name = context.getPackageName();
            Signature[] signatures = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(name, PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo != null) {
                    signatures = info.signingInfo.hasMultipleSigners()
                            ? info.signingInfo.getApkContentsSigners()
                            : info.signingInfo.getSigningCertificateHistory();
                }
            } else {
                signatures = pm.getPackageInfo(name, PackageManager.GET_SIGNATURES).signatures;
            }
            return signatures == null || signatures.length == 0 ? null : signatures[0];
        } catch (Exception e) {
            return null;
        }
    }
}
