/*
 * Carries the watermark config parsed from the server JSON: a code string compared against the
 * kept copy, an update interval in hours, and the lowest app version the data needs.
 */
package watermark;

/**
 * 水印配置信息
 *
 */
public class WatermarkConfig {
    private int interval;
    private int minAppVersion;
    private String code;

    public int getInterval() {
        return interval;
    }

    public int getMinAppVersion() {
        return minAppVersion;
    }

    public String getCode() {
        return code;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMinAppVersion(int minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
