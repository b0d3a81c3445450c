/*
 * Lists the video sizes one camera offers and stores the picked width and height for that camera.
 * The list depends on two things: whether the id is the back camera, and whether the current
 * module is time lapse. The row order follows the size list, so the row index maps straight back
 * to a Size.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Size;

import java.util.List;

import app.camera.CameraPreferences;
import cameraPackage.CameraParams;
import cameraPackage.CameraManager;
import cameraPackage.PreviewSizeUtil;
import com.prisario.camerapro.module.CameraModuleType;

import media.hd.photo.selfie.camera.R;

public class VideoSizeDialog extends SingleChoiceDialog {
    /**
     * Chooses between the back and front lists, and keys the saved preference.
     */
    private String cameraId;
    private List<Size> sizes;

    public VideoSizeDialog(Context context, CameraParams cameraParams, String cameraId, OnItemSelectedListener onItemSelectedListener) {
        super(context);
        listener = onItemSelectedListener;
        this.cameraId = cameraId;
        // Any id other than the back camera's id uses the front-camera lists.
        boolean isMainCamera = cameraId.equals(CameraManager.getInstance().getBackCameraId());
        Size videoSize = CameraPreferences.getInstance().getVideoSize(cameraId);
        if (CameraModuleType.TIME_LAPSE.name().equals(CameraPreferences.getInstance().getModuleName())) {
            sizes = isMainCamera ? cameraParams.backTimeLapseSizes : cameraParams.frontTimeLapseSizes;
            // In time lapse, a stored size the mode does not offer is replaced by the first
            // offered size, so that row is preselected. Outside time lapse, an unmatched size
            // leaves selectedIndex unchanged.
            if (!sizes.contains(videoSize) && !sizes.isEmpty()) {
                videoSize = sizes.get(0);
            }
        } else {
            sizes = isMainCamera ? cameraParams.backVideoSizes : cameraParams.frontVideoSizes;
        }
        items = new CharSequence[sizes.size()];
        for (int i = 0; i < items.length; i++) {
            Size size = sizes.get(i);
            items[i] = PreviewSizeUtil.formatSize(size);
            // Sizes are matched by width and height. If the same size appears twice, the later row
            // is selected.
            if (videoSize != null && size.getWidth() == videoSize.getWidth() && size.getHeight() == videoSize.getHeight()) {
                selectedIndex = i;
            }
        }
        setTitle(R.string.setting_video_size).show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which < items.length) {
            Size size = sizes.get(which);
            // The size is saved under the camera id, so the front and back cameras keep separate
            // sizes.
            CameraPreferences.getInstance().setVideoSize(size.getWidth(), size.getHeight(), cameraId);
            if (listener != null) {
                listener.onItemSelected(items[which].toString());
            }
            dialogInterface.dismiss();
        }
    }
}
