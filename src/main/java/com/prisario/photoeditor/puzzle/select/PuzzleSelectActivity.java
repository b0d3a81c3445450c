/*
 * Builds the picker screen from five controllers that use the activity as their hub, reaching one
 * another through its getters and package fields. onCreate creates the progress, tray, menu, grid
 * and pager controllers in that order and titles the screen with the grid's starting album. It
 * then starts three loads: the album list, the grid images, and a thread running
 * LoadSelectedImagesRunnable. A content observer on external images is registered with a
 * main-thread handler; onDestroy removes it, together with any pending refresh and the progress
 * dialog. Back closes the pager first, then the album menu, and only then the screen.
 */
package com.prisario.photoeditor.puzzle.select;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.MainHandler;

import media.hd.photo.selfie.camera.R;

/**
 * The collage image picker. Extras in: "images" (preselected paths), "save_dir",
 * "save_image_scale"; the start button hands the tray to PuzzleActivity with the same extras.
 * The album menu opens from the title; the grid shows the chosen album; the tray is below.
 */
public class PuzzleSelectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One shared runnable instance, so onDestroy can remove exactly this pending refresh by
     * identity with removeCallbacks.
     */
    final Runnable mRefrashTask = new ReloadAlbumsRunnable(this);
    PuzzleBodyController mPuzzleBodyController;
    PuzzleMenuController mPuzzleMenuController;
    private PuzzleSelectController mPuzzleSelectController;
    private PuzzlePagerController mPuzzlePagerController;
    private PuzzleProgressController mPuzzleProgressController;
    private MediaChangeObserver mMediaChangeObserver;
    private ViewGroup mRoot;
    private View mMenuLayout;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_select);
        mRoot = (ViewGroup) findViewById(R.id.puzzle_select_root);
        mMenuLayout = findViewById(R.id.puzzle_menu_layout);
        mTitle = (TextView) findViewById(R.id.puzzle_select_title);
        mTitle.setOnClickListener(this);
        mMenuLayout.setOnClickListener(this);
        findViewById(R.id.puzzle_select_back).setOnClickListener(this);

        mPuzzleProgressController = new PuzzleProgressController(this);
        mPuzzleSelectController = new PuzzleSelectController(this, mRoot);
        mPuzzleMenuController = new PuzzleMenuController(this, mRoot);
        mPuzzleBodyController = new PuzzleBodyController(this, mRoot);
        mPuzzlePagerController = new PuzzlePagerController(this);
        // Must follow the body controller's construction, since it reads that controller's
        // starting album.
        mTitle.setText(mPuzzleBodyController.getAlbum().name);

        mPuzzleMenuController.loadAlbums();
        mPuzzleBodyController.reloadAlbumImages();
        // The preselected images are loaded on a separate named thread, off the main thread.
        new Thread(new LoadSelectedImagesRunnable(this), "puzzle-selected").start();

        // The handler is on the main looper, so change callbacks run on the main thread; passing
        // true also reports changes to single rows under the images URI.
        mMediaChangeObserver = new MediaChangeObserver(this, new Handler(Looper.getMainLooper()));
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mMediaChangeObserver);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops media changes from reaching a destroyed screen, and removing
        // mRefrashTask drops a refresh still queued on the main handler.
        getContentResolver().unregisterContentObserver(mMediaChangeObserver);
        MainHandler.get().removeCallbacks(mRefrashTask);
        mPuzzleProgressController.dismiss();
        super.onDestroy();
    }

    public PuzzleSelectController getPuzzleSelectController() {
        return mPuzzleSelectController;
    }

    public PuzzleProgressController getPuzzleProgressController() {
        return mPuzzleProgressController;
    }

    public PuzzlePagerController getPuzzlePagerController() {
        return mPuzzlePagerController;
    }

    /** The parent the full-screen pager is shown in. */
    ViewGroup getPagerParent() {
        return mRoot;
    }

    /**
     * Called when an album is picked in the menu: the title follows it, the menu closes and the
     * grid reloads for that album.
     */
    void onAlbumSelected(Album album) {
        mTitle.setText(album.name);
        setMenuVisible(false);
        mPuzzleBodyController.setAlbum(album);
    }

    private void setMenuVisible(boolean visible) {
        mMenuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The title is marked selected exactly while the menu is visible.
        mTitle.setSelected(visible);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.puzzle_select_title) {
            // A tap on the title toggles the menu.
            setMenuVisible(mMenuLayout.getVisibility() != View.VISIBLE);
        } else if (id == R.id.puzzle_menu_layout) {
            setMenuVisible(false);
        } else if (id == R.id.puzzle_select_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // When hideAnimated reports true, closing the pager consumes the back press.
        if (mPuzzlePagerController.hideAnimated()) {
            return;
        }
        if (mMenuLayout.getVisibility() == View.VISIBLE) {
            setMenuVisible(false);
            return;
        }
        super.onBackPressed();
    }
}
