/*
 * Positions the camera control row once its children are inflated. The shutter button and circle
 * progress sit at a bottom margin taken from a dimension resource. The camera switcher and preview
 * thumbnail are raised by a further half of the difference between the shutter height and the
 * thumbnail width. After setting the margins, it queues a CameraControlsLayoutTask on the
 * drag-path view and hands that task this container, with every view field already assigned.
 */
package com.android.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import media.hd.photo.selfie.camera.R;

public class CameraControls extends FrameLayout {
    View mPreview;
    float cameraControlMarginBottom;
    float offSet;
    View dragPath;
    View leftDot;
    View rightDot;

    public CameraControls(Context context) {
        super(context);
    }

    public CameraControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraControls(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View sublayout = findViewById(R.id.camera_switcher);
        View shutterButton = findViewById(R.id.shutter_button);
        View circleProgress=findViewById(R.id.circle_progress);
        mPreview = findViewById(R.id.preview_thumb);
        dragPath=findViewById(R.id.drag_path);
        leftDot=findViewById( R.id.left_dot);
        rightDot=findViewById(R.id.right_dot);
        cameraControlMarginBottom=getResources().getDimension(R.dimen.camera_control_margin_bottom);
        // Half the shutter/thumbnail size difference: a thumbnail-sized view bottom-aligned this
        // much higher shares the shutter's vertical centre if the views have these heights. For
        // example, a 72px shutter and a 48px thumb give 12px.
        offSet=(getResources().getDimension(R.dimen.shutter_button_hight)
       -getResources().getDimension(R.dimen.thumb_w))/2;

        // Get the layout parameters of sub views
        FrameLayout.LayoutParams subParams = (FrameLayout.LayoutParams) sublayout.getLayoutParams();
        // The sum is truncated to int, so a 20px margin plus a 12px offset gives the switcher a
        // 32px bottom margin.
        subParams.bottomMargin = (int) (cameraControlMarginBottom+offSet);
        sublayout.setLayoutParams(subParams);

        FrameLayout.LayoutParams boParams = (FrameLayout.LayoutParams) shutterButton.getLayoutParams();
        boParams.bottomMargin = (int) cameraControlMarginBottom;
        shutterButton.setLayoutParams(boParams);

        FrameLayout.LayoutParams cpParams = (FrameLayout.LayoutParams) circleProgress.getLayoutParams();
        cpParams.bottomMargin = (int) cameraControlMarginBottom;
        circleProgress.setLayoutParams(cpParams);

        FrameLayout.LayoutParams prParams = (FrameLayout.LayoutParams) mPreview.getLayoutParams();
        prParams.bottomMargin = (int) (cameraControlMarginBottom+offSet);
        mPreview.setLayoutParams(prParams);

        // Posted rather than run here, so the task runs later from the message queue, after
        // inflation has finished and the margins above are applied.
        dragPath.post(new CameraControlsLayoutTask(this));

    }
}
