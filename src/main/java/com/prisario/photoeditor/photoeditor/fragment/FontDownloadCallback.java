package com.prisario.photoeditor.photoeditor.fragment;

import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.FontDownloadManager;

/**
 * Shows a font's download on its badge in the style panel. The font is applied by the next tap on
 * its button once the download is done (state 3); a failed download shows an error and resets the badge.
 */
class FontDownloadCallback implements FontDownloadManager.Callback {
    private final StickerTextFragment fragment;
    private final DownloadProgressView progressView;
    private final String url;

    FontDownloadCallback(StickerTextFragment fragment, DownloadProgressView progressView, String url) {
        this.fragment = fragment;
        this.progressView = progressView;
        this.url = url;
    }

    @Override
    public void onDownloadStart(String url) {
        if (progressView != null) {
            progressView.setState(2);
            progressView.setProgress(0f);
        }
    }

    @Override
    public void onDownloadProgress(String url, float progress) {
        if (progressView != null) {
            progressView.setState(2);
            progressView.setProgress(progress);
        }
    }

    @Override
    public void onDownloadEnd(String url, boolean success) {
        if (progressView != null) {
            progressView.setState(success ? 3 : 0);
        }
        if (!success && fragment.isAdded()) {
            DownloadHelper.showDownloadError(fragment.mActivity);
        }
    }

    @Override
    public Object getOwner() {
        return fragment;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FontDownloadCallback)) {
            return false;
        }
        FontDownloadCallback other = (FontDownloadCallback) o;
        return other.fragment == fragment && other.progressView == progressView && url.equals(other.url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
