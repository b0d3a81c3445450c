/*
 * Supplies the watermark config JSON to the shared remote loading code: the remote address, a
 * local copy path under the storage root, and a parser that turns the body into a WatermarkConfig.
 */
package watermark;

import android.text.TextUtils;

import com.lb.library.LogUtil;
import com.lb.library.ParseUtil;
import com.lb.library.StorageUtil;
import com.lb.library.StreamUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import remote.RemoteLoader;

public class WatermarkConfigLoader extends RemoteLoader<WatermarkConfig> {
    @Override
    protected String getUrl() {
        return "https://cdn.example/watermark/camerasumsung_watermark_version_v1.json";
    }

    @Override
    protected String getLocalPath() {
        // The local copy uses the same relative path under the storage root.
        return StorageUtil.getRootPath() + getRelativePath();
    }

    @Override
    protected String getRelativePath() {
        // Test builds read from a watermark_test folder, here and in the local copy.
        return (LogUtil.TEST ? "watermark_test/" : "watermark/") + "camerasumsung_watermark_version_v1.json";
    }

    @Override
    protected WatermarkConfig parse(InputStream inputStream) throws JSONException {
        String inputStreamStr = StreamUtil.readString(inputStream);
        WatermarkConfig config = null;
        // An empty body gives a null config, which the request manager does not use.
        if (!TextUtils.isEmpty(inputStreamStr) && !inputStreamStr.trim().isEmpty()) {
            // A body that is not a JSON object throws JSONException to the caller.
            JSONObject root = new JSONObject(inputStreamStr);
            config = new WatermarkConfig();
            // Defaults passed here are code "100" when absent, 24 for interval and 0 for
            // minAppVersion; optString turns a numeric JSON value into text, so both "6" and 6
            // reach ParseUtil as "6".
            config.setCode(root.optString("code", "100"));
            config.setInterval(ParseUtil.parseInt(root.optString("interval"), 24));
            config.setMinAppVersion(ParseUtil.parseInt(root.optString("minAppVersion"), 0));
        }
        return config;
    }

}
