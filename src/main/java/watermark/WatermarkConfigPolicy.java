/*
 * Decides when the watermark config is fetched again and which copy is newer: an update is due
 * when no config is kept or the kept interval has passed since the saved time; compare orders
 * configs by their code strings.
 */
package watermark;

import com.lb.library.ParseUtil;

import remote.UpdatePolicy;

import app.camera.CameraPreferences;

public class WatermarkConfigPolicy implements UpdatePolicy<WatermarkConfig> {

    @Override
    public boolean isUpdateDue(WatermarkConfig lastResult) {
        // Without a kept config there is no interval to wait: ask the server.
        if (lastResult == null) {
            return true;
        }
        CameraPreferences settings = CameraPreferences.getInstance();
        long lastUpdate = settings.getLong("KEY_WATERMARK_CONFIG_UPDATE_TIME", 0L);
        // interval is given in hours
        return System.currentTimeMillis() - lastUpdate > lastResult.getInterval() * 60 * 60 * 1000L;
    }

    @Override
    public void saveUpdateTime(long time) {
        CameraPreferences.getInstance().putLong("KEY_WATERMARK_CONFIG_UPDATE_TIME", time);
    }

    @Override
    public int compare(WatermarkConfig server, WatermarkConfig local) {
        return ParseUtil.compare(server.getCode(), local.getCode());
    }
}
