package com.prisario.camera.watermark;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.model.download.DownloadProgressView;

/**
 * The download badge over a watermark thumbnail; states as the downloads' (0 not downloaded,
 * 1 queued, 2 running with a progress 0..1, 3 ready).
 */
public class WatermarkProgressView extends DownloadProgressView {
    public WatermarkProgressView(Context context) {
        super(context);
    }

    public WatermarkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
