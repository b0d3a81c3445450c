package com.prisario.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.ApplicationHolder;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import media.hd.photo.selfie.camera.R;

/**
 * Checks for a newer version of the app. {@link #init(int, String)} gives the installed version
 * code and the address of the update XML:
 * <pre>
 * &lt;update&gt;&lt;versionCode&gt;561&lt;/versionCode&gt;&lt;versionName&gt;5.6.1&lt;/versionName&gt;
 *   &lt;url&gt;market://details?id=...&lt;/url&gt;&lt;description&gt;...&lt;/description&gt;&lt;/update&gt;
 * </pre>
 * A version code above the installed one is an update. The system property
 * {@value #URL_PROPERTY}, when set, replaces the address (e.g. a server on this machine).
 * The camera screen checks once per start unless checks are off or the reminder is hidden.
 */
public final class UpdateManager {
    public static final String URL_PROPERTY = "camera.update.url";
    static final String PREFS = "update_prefs";
    static final String KEY_REMINDER_HIDDEN = "reminder_hidden";
    static final String KEY_CHECK_ENABLED = "check_enabled";

    private static final UpdateManager INSTANCE = new UpdateManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "update-check");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int currentVersionCode;
    private volatile String updateUrl;

    /** What the update XML said, compared with the installed version. */
    public static final class UpdateResult {
        static final UpdateResult FAILED = new UpdateResult(false, 0, null, null, null);

        private final boolean newVersion;
        private final int versionCode;
        private final String versionName;
        private final String downloadUrl;
        private final String description;

        UpdateResult(boolean newVersion, int versionCode, String versionName, String downloadUrl, String description) {
            this.newVersion = newVersion;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.downloadUrl = downloadUrl;
            this.description = description;
        }

        public boolean hasNewVersion() {
            return newVersion;
        }
    }

    public interface QueryCallback {
        /** On the main thread; a query that failed (no answer, bad XML) reports no new version. */
        void onResult(UpdateResult result);
    }

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** The installed version code and the address of the update XML. */
    public void init(int versionCode, String url) {
        currentVersionCode = versionCode;
        updateUrl = url;
    }

    /**
     * The camera screen's start: on a fresh start, with checks on and the reminder not hidden, a
     * newer version is offered in a dialog.
     */
    public void init(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null || !isCheckEnabled() || isUpdateReminderHidden()) {
            return;
        }
        queryNewVersion(activity, result -> {
            if (result.hasNewVersion()) {
                showUpdateDialog(activity, result);
            }
        });
    }

    /** Reads the update XML off the main thread and reports to the callback on the main thread. */
    public void queryNewVersion(Context context, QueryCallback callback) {
        String address = getUpdateUrl();
        int installed = currentVersionCode;
        executor.execute(() -> {
            UpdateResult result = fetch(address, installed);
            mainHandler.post(() -> callback.onResult(result));
        });
    }

    /** The user asked: a newer version is offered in a dialog, else a toast says this one is the latest. */
    public void checkUpdate(Activity activity) {
        queryNewVersion(activity, result -> {
            if (activity.isFinishing()) {
                return;
            }
            if (result.hasNewVersion()) {
                showUpdateDialog(activity, result);
            } else {
                int message = result == UpdateResult.FAILED ? R.string.update_check_failed : R.string.update_latest_version;
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isUpdateReminderHidden() {
        return prefs().getBoolean(KEY_REMINDER_HIDDEN, false);
    }

    public void setUpdateReminderHidden(boolean hidden) {
        prefs().edit().putBoolean(KEY_REMINDER_HIDDEN, hidden).apply();
    }

    /** Turns the check at start on or off (the user's own check always runs). */
    public void setCheckEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_CHECK_ENABLED, enabled).apply();
    }

    private boolean isCheckEnabled() {
        return prefs().getBoolean(KEY_CHECK_ENABLED, true);
    }

    private String getUpdateUrl() {
        String override = System.getProperty(URL_PROPERTY);
        return override != null && !override.isEmpty() ? override : updateUrl;
    }

    static UpdateResult fetch(String address, int installedVersion) {
        if (address == null) {
            return UpdateResult.FAILED;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return UpdateResult.FAILED;
            }
            try (InputStream in = connection.getInputStream()) {
                return parse(in, installedVersion);
            }
        } catch (Exception e) {
            return UpdateResult.FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static UpdateResult parse(InputStream in, int installedVersion) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int versionCode = 0;
        String versionName = null;
        String url = null;
        String description = null;
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
            } else if (event == XmlPullParser.TEXT && tag != null) {
                String text = parser.getText().trim();
                if ("versionCode".equals(tag)) {
                    versionCode = Integer.parseInt(text);
                } else if ("versionName".equals(tag)) {
                    versionName = text;
                } else if ("url".equals(tag)) {
                    url = text;
                } else if ("description".equals(tag)) {
                    description = text;
                }
            }
        }
        return new UpdateResult(versionCode > installedVersion, versionCode, versionName, url, description);
    }

    private void showUpdateDialog(Activity activity, UpdateResult result) {
        if (activity.isFinishing()) {
            return;
        }
        String message = activity.getString(R.string.update_new_version_message,
                result.versionName != null ? result.versionName : String.valueOf(result.versionCode));
        if (result.description != null && !result.description.isEmpty()) {
            message = message + "\n\n" + result.description;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_new_version_title)
                .setMessage(message)
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    if (result.downloadUrl != null) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.downloadUrl)));
                        } catch (Exception ignored) {
                            // No app can open the address.
                        }
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    private static SharedPreferences prefs() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
