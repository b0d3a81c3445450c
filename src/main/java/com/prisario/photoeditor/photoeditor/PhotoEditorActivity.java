package com.prisario.photoeditor.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.MessageToast;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.photoeditor.fragment.StickerTextFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import media.hd.photo.selfie.camera.R;

/**
 * The photo editor in its plainest form: opens the picture given as the intent's data (a file or
 * content URI), shows it in the text-sticker panel, and saves the picture the panel hands back as a
 * JPEG: to the URI in the extra {@link MediaStore#EXTRA_OUTPUT} when given, else as
 * IMG_yyyyMMdd_HHmmss.jpg in the app's pictures folder. The result is RESULT_OK with the saved
 * picture's URI as data, or RESULT_CANCELED when nothing was changed.
 */
public class PhotoEditorActivity extends AppCompatActivity {
    /** The longest side a picture is decoded to. */
    private static final int MAX_SIDE = 2048;

    private View progressView;
    private Bitmap original;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadHelper.init(this);
        setContentView(R.layout.activity_photo_editor);
        progressView = findViewById(R.id.photo_editor_progress);
        original = savedInstanceState != null ? EditorCache.getInstance().getOriginalBitmap() : null;
        if (original == null) {
            original = decode(getIntent().getData());
        }
        if (original == null) {
            MessageToast.show(this, R.string.photoeditor_open_failed);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        EditorCache.getInstance().setOriginalBitmap(original);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.photo_editor_container, new StickerTextFragment())
                    .commit();
        }
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Shows or hides the busy indicator while the panel renders. */
    public void processing(boolean busy) {
        progressView.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    /** Saves the picture the panel hands back (nothing to save when it is the unchanged original). */
    public void onBitmapChanged(Bitmap bitmap) {
        if (bitmap == null || bitmap == original) {
            setResult(RESULT_CANCELED);
            return;
        }
        Uri target = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (target == null) {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(getFilesDir(), "pictures");
            }
            dir.mkdirs();
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
            target = Uri.fromFile(new File(dir, name));
        }
        try (OutputStream out = "file".equals(target.getScheme())
                ? new FileOutputStream(target.getPath()) : getContentResolver().openOutputStream(target)) {
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("not written");
            }
        } catch (IOException | SecurityException e) {
            MessageToast.show(this, R.string.photoeditor_save_failed);
            setResult(RESULT_CANCELED);
            return;
        }
        original = bitmap;
        EditorCache.getInstance().setOriginalBitmap(bitmap);
        setResult(RESULT_OK, new Intent().setData(target));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            EditorCache.getInstance().clear();
        }
    }
}
