package com.prisario.photoeditor.puzzle.select;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;

import java.util.ArrayList;
import java.util.List;

import lib.photo.base.ui.decoration.DividerItemDecoration;
import lib.photo.base.view.ViewUtils;
import media.hd.photo.selfie.camera.R;

/**
 * Drives the selection tray. It keeps the chosen images in the holder, keeps the tray list in step
 * with it, and starts the editor with them.
 */
public class PuzzleSelectController implements View.OnClickListener {

	private RecyclerView mRecyclerView;
	private View mSelectContainer;
	private TextView mSelectCount;
	private View mSelectStart;
	private PuzzleSelectActivity mActivity;

	SelectImageAdapter mAdapter;
	SelectImageHolder mSelectImageHolder;

	public PuzzleSelectController(PuzzleSelectActivity activity, View parent) {
		this.mActivity = activity;
		// One spacing value both pads the start button and separates the tray items.
		final int ds20 = activity.getResources().getDimensionPixelOffset(R.dimen.puzzle_spacing);
		mSelectImageHolder = new SelectImageHolder();
		mRecyclerView = (RecyclerView) parent.findViewById(R.id.puzzle_select_recycler);
		mSelectContainer = parent.findViewById(R.id.puzzle_select_container);
		mSelectCount = (TextView) parent.findViewById(R.id.puzzle_select_count);
		mSelectStart = parent.findViewById(R.id.puzzle_select_view);
		mSelectStart.setOnClickListener(this);
		parent.findViewById(R.id.puzzle_select_clear).setOnClickListener(this);
		ViewUtils.setPadding(mSelectStart, ds20, ds20, ds20, ds20);
		mAdapter = new SelectImageAdapter(this, activity.getLayoutInflater());
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		linearLayoutManager.k(0);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(0, ds20, 0));
		mRecyclerView.setAdapter(mAdapter);
		setSelectCount();
	}

	/**
	 * The start button is clickable only while at least one image is chosen. With none it is
	 * dimmed to 30% alpha.
	 */
	final void setSelectCount() {
		int count = mAdapter.a();
		mSelectCount.setText(mActivity.getString(R.string.puzzle_select_tip, count));
		mSelectStart.setClickable(count > 0);
		mSelectStart.setAlpha(count > 0 ? 1f : 0.3f);
	}

	public void addSelectImage(String path) {
		mSelectImageHolder.add(path);
		mAdapter.d(mAdapter.a() - 1);
		((LinearLayoutManager) mRecyclerView.getLayoutManager()).i(mAdapter.a() - 1);
		setSelectCount();
	}

	public void addSelectImages(List<String> images) {
		mSelectImageHolder.addAll(images);
		mAdapter.d(mAdapter.a() - 1);
		((LinearLayoutManager) mRecyclerView.getLayoutManager()).i(mAdapter.a() - 1);
		setSelectCount();
	}

	public SelectImageHolder getSelectImageHolder() {
		return mSelectImageHolder;
	}

	public void hide() {
		mRecyclerView.setVisibility(View.GONE);
		mSelectContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.puzzle_select_clear) {
			mSelectImageHolder.clear();
			mAdapter.c();
			setSelectCount();
			return;
		}
		// This check is kept even though the start view is unclickable when empty, so the editor
		// never opens with zero images.
		if (mSelectImageHolder.size() <= 0) {
			return;
		}
		Intent intent = new Intent(mActivity, PuzzleActivity.class);
		ArrayList<SelectImage> images = mSelectImageHolder.getImages();
		// Positions are renumbered 0..n-1 in tray order just before sending, so gaps left by
		// removals disappear. Position is part of equals and hashCode, so this changes how these
		// images compare.
		for (int i = 0; i < images.size(); i++) {
			images.get(i).position = i;
		}
		intent.putParcelableArrayListExtra("images", images);
		// save_dir and save_image_scale are passed on from the launching intent. The scale falls
		// back to 1.0 when absent.
		if (mActivity.getIntent() != null) {
			intent.putExtra("save_dir", mActivity.getIntent().getStringExtra("save_dir"));
			intent.putExtra("save_image_scale", mActivity.getIntent().getFloatExtra("save_image_scale", 1.0f));
		}
		mRecyclerView.getContext().startActivity(intent);
	}

	public void removeSelectImage(SelectImage image) {
		mSelectImageHolder.remove(image);
		mAdapter.c();
		setSelectCount();
	}

	public void replaceSelectImage(SelectImage oldImage, String newPath) {
		mSelectImageHolder.replace(oldImage, newPath);
		mAdapter.c();
		setSelectCount();
	}

}
