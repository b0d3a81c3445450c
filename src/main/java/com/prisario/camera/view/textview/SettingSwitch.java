package com.prisario.camera.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** A settings row that is a switch: its text is the setting's name, the switch its state. */
public class SettingSwitch extends SwitchCompat {

    public SettingSwitch(Context context) {
        super(context);
    }

    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
