package com.prisario.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity that hosts BFragment pages and PopupMenu popups.
 */
public abstract class BActivity extends AppCompatActivity {
}
