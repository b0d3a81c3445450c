package com.prisario.camerapro.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.prisario.camera.view.visible.VisiableLinearLayout;
import com.prisario.camerapro.views.rotate.RotateImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import media.hd.photo.selfie.camera.R;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void toastShowsTheMessageAndReplacesTheOneShowing() {
        ToastUtil.show(context, "first");
        ToastUtil.show(context, R.string.time_lapse_prompt_unlimited);
        assertEquals("no time limit", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void rotateImageViewTurnsTheShortWayAndKeepsItsIcon() {
        RotateImageView view = new RotateImageView(context);
        view.setImageResource(R.drawable.abc_btn_check_material);
        assertEquals(R.drawable.abc_btn_check_material, view.getResId());
        view.uiRotate(90, false);
        assertEquals(90f, view.getRotation(), 0f);
        view.uiRotate(270, true);
        ViewTouch.idle(500);
        assertEquals(270f, view.getRotation(), 0f);
    }

    @Test
    public void doubleLineShowsNameOverValue() {
        DoubleLineTextView view = new DoubleLineTextView(context,
                org.robolectric.Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "ISO").build());
        view.setValueText("AUTO");
        assertEquals("ISO\nAUTO", view.getText().toString());
        view.setValueDrawable(R.drawable.vector_awb_auto);
        assertEquals("ISO", view.getText().toString());
        assertTrue(view.getCompoundDrawablesRelative()[3] != null);
        view.setValueText("400");
        assertEquals("ISO\n400", view.getText().toString());
        assertTrue(view.getCompoundDrawablesRelative()[3] == null);
    }

    @Test
    public void visiableLayoutReportsOnlyRealChanges() {
        VisiableLinearLayout layout = new VisiableLinearLayout(context);
        int[] calls = {0};
        layout.setOnVisiableChangedListener(() -> calls[0]++);
        layout.setVisibility(View.VISIBLE);
        layout.setVisibility(View.INVISIBLE);
        layout.setVisibility(View.INVISIBLE);
        assertEquals(1, calls[0]);
    }
}
