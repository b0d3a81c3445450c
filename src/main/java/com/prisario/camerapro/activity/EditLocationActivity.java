package com.prisario.camerapro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.CameraPreferences;
import app.camera.LocationPermissionHelper;
import app.dispatch.MainThreadDispatcher;
import event.LocationChangedEvent;
import media.hd.photo.selfie.camera.R;

/**
 * Shows the location the location watermarks write and lets the user edit it: the current address
 * is shown, the edited text (kept in CameraPreferences) takes its place; "Use current" drops the
 * edit. Either posts a LocationChangedEvent and closes.
 */
public class EditLocationActivity extends AppCompatActivity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_location);
        TextView current = findViewById(R.id.edit_location_current);
        String address = LocationPermissionHelper.getInstance().getLocationText();
        current.setText(getString(R.string.current_location) + (address == null ? "" : address));
        editText = findViewById(R.id.edit_location_text);
        String edited = CameraPreferences.getInstance().getEditLocation();
        editText.setText(TextUtils.isEmpty(edited) ? (address == null ? "" : address) : edited);
        findViewById(R.id.edit_location_back).setOnClickListener(v -> finish());
        findViewById(R.id.edit_location_save).setOnClickListener(v -> save(editText.getText().toString().trim()));
        findViewById(R.id.edit_location_reset).setOnClickListener(v -> save(null));
    }

    private void save(String text) {
        CameraPreferences.getInstance().setEditLocation(TextUtils.isEmpty(text) ? null : text);
        MainThreadDispatcher.getInstance().runOnMainThread(new LocationChangedEvent());
        finish();
    }
}
