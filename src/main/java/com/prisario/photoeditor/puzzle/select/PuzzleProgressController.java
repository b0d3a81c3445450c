/*
 * Wraps a progress dialog for one activity. The constructor configures a transparent background, a
 * 36 dp indeterminate spinner and a 0.35 dim behind it. show displays it, and dismiss closes the
 * dialog shown in that activity. LoadBodyImagesTask calls show before its query and dismiss after
 * it.
 */
package com.prisario.photoeditor.puzzle.select;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.progress.CommenProgressDialog;
import com.lb.library.progress.ProgressParams;

import base.common.util.MediaUtils;
import media.hd.photo.selfie.camera.R;

public class PuzzleProgressController {
    private Activity activity;
    private ProgressParams progressDialog;

    public PuzzleProgressController(Activity activity) {
        this.activity = activity;
        progressDialog = ProgressParams.create(activity);
        progressDialog.progressDrawable = activity.getResources().getDrawable(R.drawable.puzzle_indeterminate);
        progressDialog.backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
        progressDialog.progressSize = MediaUtils.dpToPx(activity, 36f);
        progressDialog.dimEnabled = true;
        progressDialog.dimAmount = 0.35f;
    }

    public void dismiss() {
        CommenBaseDialog.dismissDialogInActivity(activity);
    }

    public void show() {
        CommenProgressDialog.showProgressDialog(activity, progressDialog);
    }
}
