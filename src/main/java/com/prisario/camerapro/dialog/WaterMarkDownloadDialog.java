/*
 * Shows a download dialog for a watermark, with its thumbnail, a status text and a progress bar,
 * as soon as it is constructed. The download code drives it through onDownloadStart,
 * onDownloadProgress and onDownloadEnd, and each call is ignored once the dialog is no longer
 * showing. On success it fills the bar and closes itself after 4 seconds. On failure it closes at
 * once. Every dismissal cancels the pending auto-close.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.OnViewSizeChangeListener;
import com.bumptech.glide.Glide;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.camera.watermark.Watermark;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ScreenUtil;

import media.hd.photo.selfie.camera.R;

public class WaterMarkDownloadDialog extends AlertDialog.Builder implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Created and shown inside the constructor, so it is non-null for every later call.
     */
    private final AlertDialog dialog;
    private ProgressBar mProgressBar;
    private TextView mDownloadTextView;
    /**
     * Assigned once in the constructor.
     */
    private Watermark watermark;

    public WaterMarkDownloadDialog(Context context, Watermark watermark) {
        super(context);
        this.watermark = watermark;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_water_mark_download, null);
        contentView.findViewById(R.id.close_dialog).setOnClickListener(this);
        ImageView mEffectIcon = contentView.findViewById(R.id.effect_icon);
        // Glide loads the thumbnail with the application context, so the request is not tied to an
        // activity's lifecycle. The placeholder shows until the image arrives.
        Glide.with(context.getApplicationContext()).load(watermark.getThumbUrl()).placeholder(R.drawable.watermark_default_icon).into(mEffectIcon);
        mDownloadTextView = contentView.findViewById(R.id.download_text_view);
        mProgressBar = contentView.findViewById(R.id.download_progress_bar);
        // Registers this builder as the dismiss listener before showing, so every way of closing
        // the dialog clears the pending auto-close.
        dialog = setView(contentView).setOnDismissListener(this).show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(DrawableUtil.createRoundedRect(DensityUtil.dp2px(context, 14f), Color.WHITE));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Raises the window 32 dp from its default position and sets its width to 90% of the
        // screen.
        lp.y = -DensityUtil.dp2px(context, 32f);
        lp.width = ScreenUtil.getScreenWidth(context, 0.9f);
        window.setAttributes(lp);
        NativeAdsContainer container = contentView.findViewById(R.id.native_ads_container);
        // The ad container may be absent from the layout, hence the null check.
        if (container != null) {
            container.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
                @Override
                public void onViewSizeChanged(int width, int height) {
                    // The divider is hidden while the ad container has zero height.
                    contentView.findViewById(R.id.line).setVisibility(height == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears a pending auto-close so it cannot fire after the dialog was closed another way.
        mProgressBar.removeCallbacks(mAutoDismissTask);
    }

    public void onDownloadEnd(int code) {
        if (!dialog.isShowing()) {
            return;
        }
        mDownloadTextView.setText(R.string.watermark_dialog_downloaded);
        // Code 0 means success: the bar fills, and any earlier auto-close is removed before
        // scheduling a new one so repeated calls never stack. Any other code closes the dialog
        // right away.
        if (code == 0) {
            mProgressBar.setProgress(100);
            mProgressBar.removeCallbacks(mAutoDismissTask);
            mProgressBar.postDelayed(mAutoDismissTask, 4000);
        } else {
            dialog.dismiss();
        }
    }

    public void onDownloadProgress(float progress) {
        if (!dialog.isShowing()) {
            return;
        }
        // Scales a 0-to-1 fraction to the bar's range; for example, 0.5 with a maximum of 100
        // gives 50.
        mProgressBar.setProgress((int) (progress * mProgressBar.getMax()));
    }

    /**
     * References dialog only when run, after the constructor has assigned it.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dialog.dismiss();
        }
    };

    public void onDownloadStart() {
        if (!dialog.isShowing()) {
            return;
        }
        mDownloadTextView.setText(R.string.watermark_dialog_downloading);
        // Restarts the bar at zero.
        mProgressBar.setProgress(0);
    }
}
