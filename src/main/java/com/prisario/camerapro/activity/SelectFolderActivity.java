/*
 * Lets the user walk the directory tree below external storage and pick a folder as the storage
 * path. bindView binds the toolbar, list and adapter, then initData lists the root's readable,
 * visible subdirectories and setFirstDir shows them. Opening a row or a breadcrumb tab pushes the
 * directory being left onto oldPaths and saves the list's scroll position under that stack index
 * in mListStates; onBackPressed pops both to go back. Ticking a row's checkbox opens a
 * confirmation dialog; confirming saves the path, registers the album folder in the background,
 * sets RESULT_OK and finishes.
 */
package com.prisario.camerapro.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.prisario.camerapro.dialog.SettingsAlertDialog;
import com.prisario.gallery.module.theme.view.ColorTextView;
import com.lb.library.DensityUtil;
import com.lb.library.StatusBarUtil;

import app.camera.ActivityUiHelper;
import app.camera.CameraPreferences;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import media.hd.photo.selfie.camera.R;

import album.AlbumManager;
import album.AlbumPathHelper;
import theme.ThemeManager;
import theme.ThemeVariant;
import app.camera.BackgroundExecutor;

/**
 * Lets the user browse readable directories, starting at the external storage root, and pick one
 * as the storage path. Confirming sets RESULT_OK and finishes.
 */
public class SelectFolderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Rows currently shown; FileAdapter reads this list directly, so each change must be followed
	 * by notifyDataSetChanged.
	 */
	private final ArrayList<File> mList = new ArrayList<>();
	private FileAdapter adapter;
	private ArrayList<File> defaultList = new ArrayList<>();
	private String mDefaultText;
	private LinearLayout mDirLayout;
	private Toolbar tb;
	private ThemeVariant galleryTheme;
	private ListView mListView;
	/**
	 * Scroll positions keyed by the oldPaths index of the entry pushed with them: the first push
	 * stores under key 0, and popping that entry restores it.
	 */
	private SparseArray<ScrollState> mListStates = new SparseArray<>();

	/**
	 * Back stack of directories; the last element is the newest, and "/storage" stands for the
	 * level that shows only the external storage root.
	 */
	private ArrayList<String> oldPaths = new ArrayList<>();

	/**
	 * Plain String.compareTo on the name, so the order is case-sensitive: "Zoo" sorts before
	 * "alpha".
	 */
	private Comparator<File> comparator = new Comparator<File>() {
		@Override
		public int compare(File f1, File f2) {
			return f1.getName().compareTo(f2.getName());
		}
	};
	private FileFilter filter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return file.exists() && file.canRead() && !file.isHidden() && file.isDirectory();
		}
	};

	/**
	 * An unreadable root or a null listFiles result leaves defaultList empty.
	 */
	private void initData() {
		oldPaths.clear();
		defaultList.clear();
		File rootFile = new File(getPath());
		if (rootFile.exists() && rootFile.canRead() && rootFile.isDirectory()) {
			File[] files = rootFile.listFiles(filter);
			if (files != null) {
				Collections.addAll(defaultList, files);
				Collections.sort(defaultList, comparator);
			}
		}
	}

	/**
	 * Blocks a second open while one is in progress; onItemClick clears it and onDirChanged sets
	 * it back only after a readable directory has been listed.
	 */
	private boolean isDirLoaded = true;

	/**
	 * When dir is missing or unreadable, only the breadcrumb changes; the list and isDirLoaded
	 * stay as they were.
	 */
	private void onDirChanged(String dir) {
		setDirLayoutText(dir);
		File file = new File(dir);
		if (file.exists() && file.canRead() && file.isDirectory()) {
			File[] files = file.listFiles(filter);
			mList.clear();
			if (files != null) {
				mList.addAll(Arrays.asList(files));
			}
			Collections.sort(mList, comparator);
			isDirLoaded = true;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scroll states are dropped because they belong to the back stack that initData has just
	 * cleared.
	 */
	private void setFirstDir() {
		mDefaultText = getPath();
		mList.clear();
		mList.addAll(defaultList);
		adapter.notifyDataSetChanged();
		setDirLayoutText(mDefaultText);
		mListStates.clear();
	}

	private void updateTheme() {
		tb.setNavigationIcon(galleryTheme.isNight() ? R.drawable.vector_back_white : R.drawable.vector_back_black);
		tb.setTitleTextColor(getResources().getColor(galleryTheme.isNight() ? R.color.white_primary : R.color.black_primary));
		tb.setBackgroundColor(galleryTheme.getBackgroundColor());
		// Night mode uses a mostly transparent grey divider, day mode the same grey fully opaque.
		mListView.setDivider(new ColorDrawable(galleryTheme.isNight() ? 0x33E0E0E0 : 0xFFE0E0E0));
		mListView.setDividerHeight(1);
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		tb = findViewById(R.id.folder_tb);
		tb.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ActivityUiHelper.setupActivity(this, null,tb);
		galleryTheme = (ThemeVariant) ThemeManager.getInstance().getTheme();
		StatusBarUtil.setStatusBarColor(this, galleryTheme.getStatusBarColor());
		changeNavigationBarColor(galleryTheme.getNavigationBarColor(), !galleryTheme.isNight());
		mDirLayout = findViewById(R.id.folder_select_dir_layout);
		mListView = findViewById(R.id.folder_select_list);
		// The adapter and views must exist before setFirstDir, which notifies the adapter and
		// fills the title and breadcrumb; galleryTheme is read earlier because getView picks the
		// row layout from it.
		adapter = new FileAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		initData();
		setFirstDir();
		updateTheme();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_folder_select;
	}

	public String getPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	@Override
	public void onBackPressed() {
		if (oldPaths.isEmpty()) {
			super.onBackPressed();
		} else {
			// Index of the entry about to be popped, which is the key its scroll state was stored
			// under.
			int oldState = oldPaths.size() - 1;
			String oldPath = oldPaths.remove(oldPaths.size() - 1);
			// This level is not listed from disk; it shows a single row for the external storage
			// root.
			if ("/storage".equals(oldPath)) {
				mList.clear();
				mList.add(new File(getPath()));
				setDirLayoutText(oldPath);
				adapter.notifyDataSetChanged();
			} else {
				onDirChanged(oldPath);
			}
			ScrollState scrollState = mListStates.get(oldState, null);
			mListStates.delete(oldState);
			if (scrollState != null) {
				mListView.setSelectionFromTop(scrollState.position, scrollState.top);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = adapter.getItem(position);
		if (file.isDirectory() && isDirLoaded) {
			isDirLoaded = false;
			ScrollState scrollState = new ScrollState();
			scrollState.position = mListView.getFirstVisiblePosition();
			View i = mListView.getChildAt(0);
			scrollState.top = i == null ? 0 : i.getTop();
			// Stored under the index the next oldPaths entry will take.
			mListStates.put(oldPaths.size(), scrollState);
			// Pushes the directory on screen, which is the clicked folder's parent; at the
			// "/storage" level "/storage" itself is pushed, so back returns to the single-row
			// level rather than listing the root's parent.
			oldPaths.add(!TextUtils.equals("/storage", tb.getTitle()) ? file.getParentFile().getAbsolutePath() : "/storage");
			onDirChanged(file.getAbsolutePath());
		}
	}

	class FileAdapter extends BaseAdapter {
		@Override
		public File getItem(int position) {
			return mList.get(position);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(galleryTheme.isNight() ? R.layout.folder_select_list_item_night : R.layout.folder_select_list_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.title = convertView.findViewById(R.id.folder_select_item_title);
				viewHolder.checkBox = convertView.findViewById(R.id.folder_select_item_box);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			File source = getItem(position);
			viewHolder.title.setText(source.getName());
			// The listener is replaced on each bind, so a recycled row confirms the path for its
			// current position.
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String path = getItem(position).getAbsolutePath();
					new SettingsAlertDialog(SelectFolderActivity.this).setMessage(path).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BackgroundExecutor.getExecutor().execute(() -> addAlbumFolder(path));
							CameraPreferences.getInstance().setStoragePath(path);
							setResult(RESULT_OK);
							finish();
						}
						private static void addAlbumFolder(String path) {
							AlbumManager.getInstance().addFolder(AlbumPathHelper.getAlbumPath(path), false);
						}
					}).setNegativeButton(R.string.accessibility_review_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((AppCompatCheckBox) v).setChecked(false);
						}
					}).setCancelable(false).show();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView title;
			AppCompatCheckBox checkBox;
		}
	}

	/**
	 * Rebuilds the breadcrumb from an absolute path. For "/storage/emulated/0" the names are
	 * storage, emulated and 0, dirPath becomes "/storage", "/storage/emulated",
	 * "/storage/emulated/0", and three tabs "/storage ", "/emulated ", "/0 " are added, each
	 * tagged with its full path.
	 */
	public void setDirLayoutText(final String dirLayoutText) {
		mDirLayout.removeAllViews();
		tb.setTitle(dirLayoutText);
		// Dropping the leading slash keeps split from producing an empty first name; the path is
		// expected to start with "/".
		String[] dirNames = dirLayoutText.substring(1).split("/");
		String[] dirPath = new String[dirNames.length];
		dirPath[dirPath.length - 1] = dirLayoutText;
		for (int i = 0; i < dirNames.length - 1; i++) {
			File file = new File(dirPath[dirNames.length - 1 - i]);
			dirPath[dirNames.length - 2 - i] = file.getParentFile().getAbsolutePath();
		}
		int maxLength = DensityUtil.dp2px(this, 120.0f);
		int paddingSize = DensityUtil.dp2px(this, 8.0f);
		for (int i = 0; i < dirNames.length; i++) {
			ColorTextView morePhotoTab = new ColorTextView(this);
			morePhotoTab.setText(File.separator.concat(dirNames[i]).concat(" "));
			morePhotoTab.setTag(dirPath[i]);
			morePhotoTab.setMaxWidth(maxLength);
			morePhotoTab.setSingleLine();
			morePhotoTab.setPadding(0, paddingSize, 0, paddingSize);
			morePhotoTab.setBackgroundResource(R.drawable.btn_selector1);
			morePhotoTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Like a row click, this saves the scroll state and pushes the directory
					// currently shown before opening the tab's path.
					String path = (String) v.getTag();

					ScrollState scrollState = new ScrollState();
					scrollState.position = mListView.getFirstVisiblePosition();
					View i = mListView.getChildAt(0);
					scrollState.top = i == null ? 0 : i.getTop();
					mListStates.put(oldPaths.size(), scrollState);

					oldPaths.add(dirLayoutText);

					if ("/storage".equals(path)) {
						mList.clear();
						mList.add(new File(getPath()));
						setDirLayoutText(path);
						adapter.notifyDataSetChanged();
					} else {
						onDirChanged(path);
					}
				}
			});
			mDirLayout.addView(morePhotoTab);
		}
	}

	/**
	 * First visible adapter position and the pixel offset of its view's top, the pair
	 * setSelectionFromTop needs to restore the list.
	 */
	private static final class ScrollState {
		int position;
		int top;
	}
}
