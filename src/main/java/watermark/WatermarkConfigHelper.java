/*
 * Starts and cancels the watermark list download and shows the update prompt. loadWatermarks joins
 * the list loader, config loader, update policy and version checker into one request, tags it with
 * the activity's hash code and submits it to the shared RequestManager. The result comes back
 * through dispatchResult, which may show the update dialog before handing the result to the
 * caller's callback. cancelRequest rebuilds the same tag to cancel that request.
 */
package watermark;

import android.app.Activity;
import android.util.Log;

import com.prisario.camera.watermark.WatermarkGroup;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.lb.library.LogUtil;

import remote.LoadCallback;
import remote.LoadRequest;
import remote.LoadResult;
import remote.RequestManager;

import java.util.List;

/**
 * 水印加载相关工具类
 *
 */
public class WatermarkConfigHelper {
    /**
     * Cleared once a dialog is shown and never set again here, so later updates bring no dialog
     * while the class stays loaded.
     */
    private static boolean canShowUpdateDialog = true;

    public static void loadWatermarks(Activity activity, LoadCallback<List<WatermarkGroup>> callback) {
        // The tag must match the one cancelRequest builds, "WaterMark:" plus the activity hash
        // code, so each activity can cancel only its own request.
        LoadRequest.Builder<WatermarkConfig, List<WatermarkGroup>> builder = new LoadRequest.Builder<WatermarkConfig, List<WatermarkGroup>>()
                .setDataLoader(new WatermarkListLoader())
                .setConfigLoader(new WatermarkConfigLoader())
                .setUpdatePolicy(new WatermarkConfigPolicy())
                .setVersionChecker(new WatermarkVersionChecker())
                .setCallback(result -> dispatchResult(activity, callback, result))
                .setTag("WaterMark:" + activity.hashCode());
        RequestManager.getInstance().submit(builder.build());
    }

    private static void dispatchResult(Activity activity, LoadCallback<List<WatermarkGroup>> callback, LoadResult<List<WatermarkGroup>> result) {
        if (result.hasUpdate()) {
            // 有更新
            showUpdateDialog(activity);
        }

        // The callback runs whether or not an update was found, after any dialog.
        callback.onResult(result);
    }

    private static void showUpdateDialog(Activity activity) {
        if (LogUtil.DEBUG) {
            Log.e("WatermarkConfigHelper", "showUpdateDialog :" + canShowUpdateDialog);
        }
        // A destroyed or finishing activity is skipped and the flag stays true, so a later result
        // can still prompt.
        if (canShowUpdateDialog && !activity.isDestroyed() && !activity.isFinishing()) {
            canShowUpdateDialog = false;
            DownloadHelper.showUpdateDialog(activity);
        }
    }


    public static void cancelRequest(Activity activity) {
        RequestManager.getInstance().cancel("WaterMark:" + activity.hashCode());
    }
}
