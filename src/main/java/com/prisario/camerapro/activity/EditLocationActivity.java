package com.prisario.camerapro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.camera.CameraPreferences;
import app.camera.LocationPermissionHelper;
import app.dispatch.MainThreadDispatcher;

import event.LocationChangedEvent;

import media.hd.photo.selfie.camera.R;

/**
 * Edits the place a watermark prints: an empty text goes back to the phone's location. Saving
 * tells the watermark panel through a LocationChangedEvent.
 */
public class EditLocationActivity extends BaseActivity implements View.OnClickListener {

    private EditText locationEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_location;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        locationEdit = rootView.findViewById(R.id.location_edit_text);
        String location = CameraPreferences.getInstance().getEditLocation();
        if (TextUtils.isEmpty(location)) {
            location = LocationPermissionHelper.getInstance().getLocationText();
        }
        locationEdit.setText(location == null ? "" : location);
        rootView.findViewById(R.id.location_save_btn).setOnClickListener(this);
        rootView.findViewById(R.id.location_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_save_btn) {
            String text = locationEdit.getText().toString().trim();
            CameraPreferences.getInstance().setEditLocation(text);
            MainThreadDispatcher.getInstance().runOnMainThread(new LocationChangedEvent());
        }
        finish();
    }
}
