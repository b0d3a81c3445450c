/*
 * Lists the picture sizes of the front or back camera, grouped by aspect ratio and labelled with
 * ratio, megapixels and pixel dimensions. Which camera is used depends on comparing sizeKey with
 * the front camera id. The constructor sorts the sizes into sortedSizes, which stays index-aligned
 * with items, so onClick can write the picked width and height to CameraPreferences under the same
 * sizeKey. describeSize and its two helpers are static, so labels can be built without a dialog.
 */
package com.prisario.camerapro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cameraPackage.CameraManager;
import cameraPackage.CameraParams;
import locale.LocaleUtil;
import app.camera.CameraPreferences;

import media.hd.photo.selfie.camera.R;

/** 照片大小 */
public class PictureSizeDialog extends SingleChoiceDialog {

    /**
     * Same order as items; onClick reads the chosen Size from it by row index.
     */
    private final List<Size> sortedSizes;
    /**
     * Serves both to choose the size list and as the preference key when saving.
     */
    private final String sizeKey;

    public PictureSizeDialog(Context context, CameraParams parameters, String sizeKey, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.sizeKey = sizeKey;
        // Any key other than the front camera id reads the back camera list.
        ArrayList<Size> sourceSizes = sizeKey.equals(CameraManager.getInstance().getFrontCameraId()) ? parameters.frontPictureSizes : parameters.backPictureSizes;
        sortedSizes = new ArrayList<>();
        // 按照比例 其他 16:9 4:3 1:1顺序排列
        ArrayList<Size> otherSizes = new ArrayList<>();
        ArrayList<Size> sizes169 = new ArrayList<>();
        ArrayList<Size> sizes43 = new ArrayList<>();
        ArrayList<Size> sizes11 = new ArrayList<>();
        for (Size size : sourceSizes) {
            // Ratios are compared with exact float equality. For example, 1920x1080 gives the same
            // float as 16f/9f and joins the 16:9 group, while 1920x1088 goes to the other group.
            float rate = (float) size.getWidth() / size.getHeight();
            // On this one device model every size that is not exactly 4:3 is dropped, so only the
            // 4:3 group can fill.
            if ("CHE-TL00H".equals(Build.MODEL)) {
                // 该机型只保留4:3的尺寸
                if (rate == 4f / 3f) {
                    sizes43.add(size);
                }
                continue;
            }
            if (rate == 16f / 9f)
                sizes169.add(size);
            else if (rate == 4f / 3f) {
                sizes43.add(size);
            } else if (rate == 1f) {
                sizes11.add(size);
            } else {
                otherSizes.add(size);
            }
        }
        // Each group is sorted on its own, so the height order holds within a group but not across
        // the joined list.
        if (!otherSizes.isEmpty()) {
            Collections.sort(otherSizes, sizeComparator);
        }
        if (!sizes169.isEmpty()) {
            Collections.sort(sizes169, sizeComparator);
        }
        if (!sizes43.isEmpty()) {
            Collections.sort(sizes43, sizeComparator);
        }
        if (!sizes11.isEmpty()) {
            Collections.sort(sizes11, sizeComparator);
        }
        sortedSizes.addAll(otherSizes);
        sortedSizes.addAll(sizes169);
        sortedSizes.addAll(sizes43);
        sortedSizes.addAll(sizes11);

        items = new CharSequence[sortedSizes.size()];
        // If the stored size is not in the list, selectedIndex keeps its inherited value. On a first
        // run nothing is stored yet (null), and no row is matched.
        Size selectedSize = CameraPreferences.getInstance().getPhotoSize(sizeKey, false);
        for (int i = 0; i < items.length; i++) {
            Size size = sortedSizes.get(i);
            items[i] = describeSize(size);
            if (selectedSize != null && size.getWidth() == selectedSize.getWidth() && size.getHeight() == selectedSize.getHeight()) {
                selectedIndex = i;
            }
        }
        setTitle(R.string.setting_picture_size_primary_text).show();
    }

    /**
     * Sorts by height only, largest first; sizes of equal height keep their list order because
     * Collections.sort is stable. Subtracting two positive heights cannot overflow an int.
     */
    private Comparator sizeComparator = new Comparator<Size>() {
        @Override
        public int compare(Size lhs, Size rhs) {
            // 从大到小（按高的值排）
            return rhs.getHeight() - lhs.getHeight();
        }
    };

    /**
     * Rounds to a whole number when the fraction is under 0.1 or over 0.9, and otherwise prints
     * one decimal in the app locale. For example, 12.05 and 11.95 both give "12", and 8.3 gives
     * "8.3". Values below 1 skip the rounding and always use one decimal, so 0.92 gives "0.9".
     */
    private static String formatMegapixels(float megapixels) {
        int whole = (int) megapixels;
        if (whole != 0) {
            double fraction = megapixels - whole;
            if (fraction < 0.1d) {
                return Integer.toString(whole);
            }
            if (fraction > 0.9d) {
                return Integer.toString(whole + 1);
            }
        }
        return String.format(LocaleUtil.getLocale(), "%.1f", megapixels);
    }

    /**
     * Any ratio that is not exactly 1, 4/3 or 16/9 is labelled "Full".
     */
    private static String aspectRatioLabel(int width, int height) {
        float ratio = (float) width / (float) height;
        String label = "Full";
        if (ratio == 1.0f) {
            label = "1:1";
        } else if (ratio == 4.0f / 3.0f) {
            label = "4:3";
        } else if (ratio == 16.0f / 9.0f) {
            label = "16:9";
        }
        return label;
    }

    /**
     * Example: 4000x3000 gives 12.0 megapixels, which formats as "12", producing "4:3 (12MP)
     * 4000x3000".
     */
    public static String describeSize(Size size) {
        int width = size.getWidth();
        int height = size.getHeight();
        StringBuilder sb = new StringBuilder();
        sb.append(aspectRatioLabel(width, height));
        sb.append(" (");
        sb.append(formatMegapixels(((float) (width * height)) / 1000000.0f));
        sb.append("MP) ");
        sb.append(width);
        sb.append("x");
        sb.append(height);
        return sb.toString();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Out-of-range indexes are ignored and the dialog stays open.
        if (which < items.length) {
            Size size = sortedSizes.get(which);
            CameraPreferences.getInstance().setPhotoSize(size.getWidth(), size.getHeight(), sizeKey, false);
            if (listener != null) {
                listener.onItemSelected(items[which].toString());
            }
            dialog.dismiss();
        }
    }

}
