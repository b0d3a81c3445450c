/*
 * Shows a three-page guide in a ViewPager, with a title and a message that follow the selected
 * page. onCreateView builds the three page views at 90% of screen width, wires up
 * GuidePagerAdapter and GuidePageChangeListener, and shows page 0. Each page change calls back
 * into changeValState, which swaps the texts and shows the dismiss button only on the last page.
 * The context captured in onAttach must be a SettingsActivity, because the button casts it in
 * order to leave the guide.
 */
package com.android.camera.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.camera.myview.PagerIndicator;
import com.android.camera.util.CameraPreferences;
import com.lb.library.UiUtil;

import java.util.ArrayList;

import media.hd.photo.selfie.camera.R;

public class FragmentGuide extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private AppCompatCheckBox checkBox;
    private Context mContext;
    private TextView mBtnKnow;
    private TextView mTxtTitle;
    private TextView mTxtMessage;
    /**
     * These arrays are indexed by page position, 0 to 2, and must have one entry for each guide
     * view, or changeValState will index past their end.
     */
    private static final int[] TITLE_VAL = {R.string.libfile_accredit_title_1, R.string.libfile_accredit_title_2, R.string.libfile_accredit_title_3};
    private static final int[] MESSAGE_VAL = {R.string.libfile_accredit_message_1, R.string.libfile_accredit_message_2, R.string.libfile_accredit_message_3};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_guide, null);
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.libfile_accredit_viewpager);
        this.mTxtTitle = (TextView) view.findViewById(R.id.guide_title);
        this.mTxtMessage = (TextView) view.findViewById(R.id.guide_message);
        PagerIndicator mIndicator = (PagerIndicator) view.findViewById(R.id.guide_indicator);
        // Three circles, one per page added below; page 0 is marked to match the initial state
        // that is set at the end of this method.
        mIndicator.setCircleCount(3);
        mIndicator.onPageSelected(0);
        this.mBtnKnow = (TextView) view.findViewById(R.id.libfile_button_know);
        this.checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox_layout);
        this.mBtnKnow.setOnClickListener(this);
        this.checkBox.setOnCheckedChangeListener(this);
        // mContext is set in onAttach, which runs before onCreateView in the fragment lifecycle,
        // so it is available here.
        int widthPixels = UiUtil.getScaledScreenWidth(this.mContext, 0.9f);
        View v1 = inflater.inflate(R.layout.libfile_accredit_view1, null);

        FrameLayout frameLayout = (FrameLayout) v1.findViewById(R.id.libfile_accredit_view1_layout);
        TextView dialog_title = (TextView) frameLayout.findViewById(R.id.libfile_dialog_title);
        TextView dialog_message = (TextView) frameLayout.findViewById(R.id.libfile_dialog_message);
        TextView dialog_button_cancel = (TextView) frameLayout.findViewById(R.id.libfile_dialog_button_cancel);
        TextView dialog_button_confirm = (TextView) frameLayout.findViewById(R.id.libfile_dialog_button_confirm);
        // These are packed ARGB color ints, and they are negative because their alpha byte is set.
        dialog_title.setTextColor(-16777216);
        dialog_message.setTextColor(-10066330);
        dialog_button_cancel.setTextColor(-16745729);
        dialog_button_confirm.setTextColor(-16745729);
        // Width is 90% of the screen and height is -2 (WRAP_CONTENT); the other two pages get the
        // same sizing.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(widthPixels, -2));

        View v2 = inflater.inflate(R.layout.libfile_accredit_view2, null);
        ImageView image2 = (ImageView) v2.findViewById(R.id.libfile_accredit_view2_layout);
        image2.setLayoutParams(new LinearLayout.LayoutParams(widthPixels, -2));

        View v3 = inflater.inflate(R.layout.libfile_accredit_view3, null);
        ImageView image3 = (ImageView) v3.findViewById(R.id.libfile_accredit_view3_layout);
        image3.setLayoutParams(new LinearLayout.LayoutParams(widthPixels, -2));
        // The order of this list is the page order, and it must match TITLE_VAL and MESSAGE_VAL.
        ArrayList<View> guideViews = new ArrayList(3);
        guideViews.add(v1);
        guideViews.add(v2);
        guideViews.add(v3);
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this, guideViews);
        mViewPager.setAdapter(guidePagerAdapter);
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener(this, mIndicator));
        // ViewPager does not report the initial page as selected, so page 0's texts are set
        // directly here.
        changeValState(0);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the button reaches this check, and the cast fails unless the host is a
        // SettingsActivity.
        if (v.getId() == R.id.libfile_button_know) {
            ((SettingsActivity) this.mContext).superOnBackPressed();
        }
    }

    /**
     * For example, position 2 with a guide count of 4 shows both the button and the checkbox, and
     * with a count of 3 it shows only the button. Positions 0 and 1 hide both with 4 (INVISIBLE),
     * so their layout space is kept.
     */
    final void changeValState(int position) {
        this.mTxtTitle.setText(TITLE_VAL[position]);
        this.mTxtMessage.setText(MESSAGE_VAL[position]);
        this.mBtnKnow.setVisibility(position == 2 ? 0 : 4);
        if (position == 2 && CameraPreferences.getInstance().getGuideCount() > 3) {
            this.checkBox.setVisibility(0);
        } else {
            this.checkBox.setVisibility(4);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkbox_layout) {
            // The checkbox state is stored on each toggle, not when the guide is left.
            CameraPreferences.getInstance().setNoReminder(isChecked);
        }
    }
}
