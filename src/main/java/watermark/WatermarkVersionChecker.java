/*
 * Accepts config data whose minAppVersion is at most 560; for example, 560 passes and 561 fails.
 */
package watermark;

import remote.VersionChecker;

/**
 * 水印资源包相关版本检测工具
 *
 */
public class WatermarkVersionChecker implements VersionChecker<WatermarkConfig> {

    @Override
    public boolean isVersionSupported(WatermarkConfig data) {
        return 560 >= data.getMinAppVersion();
    }
}
