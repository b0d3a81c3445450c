/*
 * Manages the tray of chosen images: a horizontal list backed by a SelectImageHolder, a count
 * label, and the start view that opens PuzzleActivity. addSelectImage and addSelectImages cap the
 * tray at MAX_COUNT, add to the holder, notify the adapter, scroll to the end and refresh the
 * count. Removal, replacement and clear notify and refresh too. setSelectCount must follow every
 * holder change, because the label and the start view's clickable state read the adapter count. On
 * start, each image gets its list index as its position, and the list travels as the "images"
 * extra.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camerapro.views.ToastUtil;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;

import java.util.ArrayList;
import java.util.List;

import lib.photo.base.ui.decoration.DividerItemDecoration;
import lib.photo.base.ui.image.ImageLoader;
import lib.photo.base.view.ViewUtils;
import media.hd.photo.selfie.camera.R;

public class PuzzleSelectController implements View.OnClickListener {

	/** The most images a collage takes; one more shows R.string.puzzle_select_limit. */
	public static final int MAX_COUNT = 9;

	private RecyclerView mRecyclerView;
	private View mSelectContainer;
	private TextView mSelectCount;
	private View mSelectStart;
	private PuzzleSelectActivity mActivity;

	SelectImageAdapter mAdapter;
	SelectImageHolder mSelectImageHolder;

	public PuzzleSelectController(PuzzleSelectActivity activity, View parent) {
		this.mActivity = activity;
		// One spacing value is used both as the start view's padding on all sides and as the gap
		// between tray items.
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
		// the tray runs horizontally (the first commit built it VERTICAL, then set orientation 0)
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(0, ds20, 0));
		mRecyclerView.setAdapter(mAdapter);
		setSelectCount();
	}

	/**
	 * An empty tray makes the start view unclickable and 30% opaque; with 1 or more images the
	 * alpha is 1.
	 */
	final void setSelectCount() {
		int count = mAdapter.getItemCount();
		mSelectCount.setText(mActivity.getString(R.string.puzzle_select_tip, count));
		mSelectStart.setClickable(count > 0);
		mSelectStart.setAlpha(count > 0 ? 1f : 0.3f);
	}

	/**
	 * Returns false and shows the limit tip when the tray is already full.
	 */
	public boolean addSelectImage(String path) {
		if (mSelectImageHolder.size() >= MAX_COUNT) {
			showLimitTip();
			return false;
		}
		mSelectImageHolder.add(path);
		// The holder has just appended the path, so the new row is the last adapter position, and
		// the tray scrolls there.
		mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
		mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
		setSelectCount();
		return true;
	}

	/**
	 * Adds as many as fit under MAX_COUNT; the rest are dropped with the limit tip.
	 */
	public void addSelectImages(List<String> images) {
		// With 7 held and 4 incoming, room is 2, so the first 2 are kept and the tip shows.
		// Math.max keeps the subList end non-negative if room is ever below zero.
		int room = MAX_COUNT - mSelectImageHolder.size();
		if (images.size() > room) {
			images = images.subList(0, Math.max(room, 0));
			showLimitTip();
		}
		if (images.isEmpty()) {
			return;
		}
		// Taken before addAll, so the range notice starts at the first new row.
		int start = mAdapter.getItemCount();
		mSelectImageHolder.addAll(images);
		// one insert per added image (the first commit notified one insert for N)
		mAdapter.notifyItemRangeInserted(start, images.size());
		mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
		setSelectCount();
	}

	private void showLimitTip() {
		ToastUtil.show(mActivity, mActivity.getString(R.string.puzzle_select_limit, MAX_COUNT));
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
		// Clear empties the holder and redraws the tray; any other click here is the start view.
		if (v.getId() == R.id.puzzle_select_clear) {
			mSelectImageHolder.clear();
			mAdapter.notifyDataSetChanged();
			setSelectCount();
			return;
		}
		// Guards the start click on an empty tray.
		if (mSelectImageHolder.size() <= 0) {
			return;
		}
		Intent intent = new Intent(mActivity, PuzzleActivity.class);
		ArrayList<SelectImage> images = mSelectImageHolder.getImages();
		// Positions are rewritten to the current order, 0 to n-1, before sending. SelectImage
		// equality includes position, so this also changes how these objects compare.
		for (int i = 0; i < images.size(); i++) {
			images.get(i).position = i;
		}
		intent.putParcelableArrayListExtra("images", images);
		// save_dir and save_image_scale are forwarded from the intent that opened this picker,
		// with the scale defaulting to 1.0.
		if (mActivity.getIntent() != null) {
			intent.putExtra("save_dir", mActivity.getIntent().getStringExtra("save_dir"));
			intent.putExtra("save_image_scale", mActivity.getIntent().getFloatExtra("save_image_scale", 1.0f));
		}
		mRecyclerView.getContext().startActivity(intent);
	}

	public void removeSelectImage(SelectImage image) {
		mSelectImageHolder.remove(image);
		mAdapter.notifyDataSetChanged();
		setSelectCount();
	}

	public void replaceSelectImage(SelectImage oldImage, String newPath) {
		mSelectImageHolder.replace(oldImage, newPath);
		mAdapter.notifyDataSetChanged();
		setSelectCount();
	}

	/**
	 * Tray row: a thumbnail plus a remove button that deletes the row at its current adapter
	 * position.
	 */
	static class PuzzleBodyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		final PuzzleSelectController controller;
		private ImageView mImage;
		private ImageView mRemove;

		PuzzleBodyHolder(PuzzleSelectController controller, View view) {
			super(view);
			this.controller = controller;
			this.mImage = (ImageView)view.findViewById(R.id.item_puzzle_bottom_image);
			this.mRemove = (ImageView)view.findViewById(R.id.item_puzzle_bottom_remove);
			this.mRemove.setOnClickListener(this);
		}

		void bindData(String path) {
			ImageLoader.load(this.mImage, path);
		}

		@Override
		public void onClick(View view) {
			// -1 is RecyclerView.NO_POSITION, returned while the row is being removed or is not
			// yet laid out, so a second quick tap removes nothing.
			if(this.getAdapterPosition() != -1) {
				SelectImageAdapter adapter = this.controller.mAdapter;
				int position = this.getAdapterPosition();
				// Removes by index, and the same index goes to notifyItemRemoved, so the holder
				// and the adapter stay aligned.
				adapter.controller.mSelectImageHolder.removeAt(position);
				adapter.notifyItemRemoved(position);
				this.controller.setSelectCount();
			}
		}
	}
}
