/*
 * Hosts the text-sticker editor: the original bitmap from EditorCache is shown under a StickerView
 * sized to the same aspect ratio, and text stickers are added, edited and restyled on it. Three
 * bottom panels (bubbles, colors, style) are ViewStubs that inflate the first time they open, and
 * onInflate wires them. While a panel is open, the cancel button acts as a back button that closes
 * it. Style, font and color actions target the sticker selected in the StickerView.
 * mCurrentBubbleDrawableRes picks the bubble for new stickers, and mCurrentSelectedColorBtn picks
 * which property the color bar changes. OK hands the stickers to ProcessStickersRunnable, or
 * returns the unchanged bitmap when there are none.
 */
package com.prisario.photoeditor.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.FontDownloadManager;
import com.prisario.photoeditor.model.download.FontUrls;
import com.prisario.photoeditor.photoeditor.EditorCache;
import com.prisario.photoeditor.photoeditor.PhotoEditorActivity;
import com.prisario.photoeditor.photoeditor.sticker.DeleteIconEvent;
import com.prisario.photoeditor.photoeditor.sticker.RotateIconEvent;
import com.prisario.photoeditor.photoeditor.sticker.StickerIcon;
import com.prisario.photoeditor.photoeditor.sticker.StickerOperationListener;
import com.prisario.photoeditor.photoeditor.sticker.StickerView;
import com.prisario.photoeditor.photoeditor.sticker.TextSticker;
import com.prisario.photoeditor.photoeditor.utils.KeyboardUtils;
import com.prisario.photoeditor.photoeditor.view.ColorSeekBar;
import com.lb.library.MessageToast;
import com.lb.library.ScreenUtil;

import base.common.util.MediaUtils;

import java.util.Arrays;

import media.hd.photo.selfie.camera.R;

/**
 * 贴图Sticker
 */
public class StickerTextFragment extends Fragment implements
		View.OnTouchListener, View.OnClickListener, TextWatcher,
        ViewStub.OnInflateListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Container of the text field; a click on it hides both the keyboard and the container.
	 */
	View mEditTextLayout;
	AppCompatEditText mEditText;
	/**
	 * Main row of tool buttons; while it is not shown, a panel is open and cancel only closes the
	 * panel.
	 */
	View btnLayout;
	private AppCompatImageView mCancelImageView;
	private View mOkBtn;
	private ColorSeekBar mColorSeekBar;
	private View mTextColorBtn;
	private View mBgColorBtn;
	private View mShadowColorBtn;
	/**
	 * The color button the seek bar currently writes to. It is set to the text button when the
	 * color panel inflates, and onProgressChanged compares it by identity.
	 */
	private View mCurrentSelectedColorBtn;
	private ViewStub mTextBgViewStub;
	private ViewStub mTextColorViewStub;
	private ViewStub mTextStyleViewStub;
	/**
	 * Progress views for the two downloadable fonts; null until the style panel inflates.
	 */
	private DownloadProgressView fontDlProgress1;
	private DownloadProgressView fontDlProgress2;
	/**
	 * Set in onAttach, which Android calls before onCreateView, so all the view setup can use it.
	 */
	PhotoEditorActivity mActivity;
	StickerView mStickerView;
	/**
	 * Time in ms of the last noSelectedStickerTip call, whether or not a toast showed; its
	 * starting 0 lets the first tip through.
	 */
	private long time;
	Bitmap mCurrentBitmap;
	int mCurrentBubbleDrawableRes; // 当前贴图气泡背景
	/**
	 * While true, onTextChanged ignores edits, so text put into the field is not copied to a
	 * sticker.
	 */
	boolean isSetText;
	/**
	 * Null until the bubble panel inflates; BgHolder reads its arrays and refreshes it.
	 */
	BgAdapter mBgAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_text_sticker, null);
		rootView.setOnTouchListener(this);

        EditorCache cache = EditorCache.getInstance();
		mCurrentBitmap = cache.getOriginalBitmap();
		ImageView imageView = rootView.findViewById(R.id.sticker_text_image);
		imageView.setImageBitmap(mCurrentBitmap);
		mCurrentBubbleDrawableRes = R.drawable.sticker_background0;
		mStickerView = rootView.findViewById(R.id.sticker_text_view);
		mStickerView.setMinDistance(MediaUtils.dpToPx(mActivity, 88));
        // 面板高度大约是72dp
		float ratio = (float)mCurrentBitmap.getHeight() / (float)mCurrentBitmap.getWidth();
		int screenWidth = ScreenUtil.getScreenWidth(mActivity);
		int areaHeight = ScreenUtil.getScreenHeight(mActivity) - mActivity.getResources().getDimensionPixelSize(R.dimen.cancel_bar_height) - MediaUtils.dpToPx(mActivity, 72);
		float areaRatio =  (float)areaHeight / (float)screenWidth;
		ViewGroup.LayoutParams params = mStickerView.getLayoutParams();

		if (ratio > areaRatio) {
			params.width = (int)(areaHeight / ratio);
		} else if (ratio < areaRatio) {
			params.height = (int)(screenWidth * ratio);
		}
		mStickerView.setLayoutParams(params);
        // 初始化贴图图标
		int iconSize = MediaUtils.dpToPx(mActivity, 10);
		StickerIcon deleteIcon = new StickerIcon(
                VectorDrawableCompat.create(mActivity.getResources(), R.drawable.vector_sticker_delete, null), 0);
		deleteIcon.setOffset(iconSize);
		deleteIcon.setIconEvent(new DeleteIconEvent());
		StickerIcon rotateIcon = new StickerIcon(
                VectorDrawableCompat.create(mActivity.getResources(), R.drawable.vector_sticker_rotate, null), 3);
		rotateIcon.setOffset(iconSize);
		rotateIcon.setIconEvent(new RotateIconEvent());
		mStickerView.setIcons(Arrays.asList(deleteIcon, rotateIcon));
		mStickerView.setLocked(false);
		mStickerView.setConstrained(true);
		mStickerView.setOnStickerOperationListener(operationListener);

		mCancelImageView = rootView.findViewById(R.id.cancel_btn);
		mCancelImageView.setOnClickListener(this);
		mOkBtn = rootView.findViewById(R.id.ok_btn);
		mOkBtn.setOnClickListener(this);
        // 编辑文字设置
		mEditTextLayout = rootView.findViewById(R.id.edit_text_layout);
		mEditTextLayout.setOnClickListener(this);
		mEditText = rootView.findViewById(R.id.edit_text);
		mEditText.addTextChangedListener(this);
        // 添加贴图按钮
		LinearLayout textAddBtn = rootView.findViewById(R.id.text_add);
		textAddBtn.setOnClickListener(this);
		MediaUtils.setupButton(textAddBtn, R.drawable.vector_text_sticker_add, R.string.photoeditor_add);
        // 选择贴图气泡
		LinearLayout bgBtn = rootView.findViewById(R.id.bubble_background);
		bgBtn.setOnClickListener(this);
		MediaUtils.setupButton(bgBtn, R.drawable.vector_text_sticker_bubble, R.string.photoeditor_bubble);
        // 贴图文字颜色相关
		LinearLayout colorBtn = rootView.findViewById(R.id.sticker_color);
		colorBtn.setOnClickListener(this);
		MediaUtils.setupButton(colorBtn, R.drawable.vector_text_sticker_color, R.string.photoeditor_color);
        // 文字样式
		LinearLayout styleBtn = rootView.findViewById(R.id.text_style);
		styleBtn.setOnClickListener(this);
		MediaUtils.setupButton(styleBtn, R.drawable.vector_text_sticker_style, R.string.photoeditor_style);
		btnLayout = rootView.findViewById(R.id.btn_layout);
        // 添加贴图气泡layout
		mTextBgViewStub = rootView.findViewById(R.id.add_text_bg_layout);
		// Each stub reports its inflation to onInflate, which wires that panel. The listener must
		// be set before the stub is first made visible.
		mTextBgViewStub.setOnInflateListener(this);
        // 添加贴图文字颜色layout
        mTextColorViewStub = rootView.findViewById(R.id.text_color_layout);
        mTextColorViewStub.setOnInflateListener(this);
        // 文字样式
        mTextStyleViewStub = rootView.findViewById(R.id.text_style_layout);
        mTextStyleViewStub.setOnInflateListener(this);
        // 软键盘状态监听
		KeyboardUtils.registerListener(mActivity, new KeyboardStateListener(this));
		isSetText = false;
		// Posted rather than run here, so it runs at least 50 ms after this method has returned
		// the root view.
		mStickerView.postDelayed(new PostLayoutRunnable(this), 50);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the text listener added in onCreateView; the keyboard listener is undone at the
		// end.
		mEditText.removeTextChangedListener(this);
		// The font callbacks added in onInflate and onClick hold this fragment and its progress
		// views, so they are cleared together with the view; other owners' callbacks stay.
		FontDownloadManager.clearCallbacks(this);
		KeyboardUtils.unregisterListener(mActivity);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException unless the host activity is a PhotoEditorActivity.
		mActivity = (PhotoEditorActivity) context;
	}
	
	/**
	 * A field initializer, so it is built when the fragment is constructed and exists before
	 * onCreateView passes it to the sticker view.
	 */
	private StickerOperationListener operationListener = new StickerTextOperationListener(this);


    @Override
    public void onInflate(ViewStub stub, View inflated) {
        int id = stub.getId();
        if (id == R.id.add_text_bg_layout) {
            // Bubble panel: a horizontal list whose adapter is kept in mBgAdapter so BgHolder can
            // read and refresh it.
            RecyclerView recyclerView = inflated.findViewById(R.id.sticker_bg_recycler_view);
            int itemMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
            recyclerView.addItemDecoration(new BgItemSpacingDecoration(this, itemMargin));
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            mBgAdapter = new BgAdapter(this);
            recyclerView.setAdapter(mBgAdapter);
        } else if (id == R.id.text_color_layout) {
            mTextColorBtn = inflated.findViewById(R.id.text_color);
            mTextColorBtn.setOnClickListener(this);
            mBgColorBtn = inflated.findViewById(R.id.background_color);
            mBgColorBtn.setOnClickListener(this);
            mShadowColorBtn = inflated.findViewById(R.id.shadow_color);
            mShadowColorBtn.setOnClickListener(this);
            mColorSeekBar = inflated.findViewById(R.id.color_seek_bar);
            mColorSeekBar.setOnSeekBarChangeListener(this);

            ((TextView) mTextColorBtn).setTextColor(mActivity.getResources().getColor(R.color.this_blue));
            mCurrentSelectedColorBtn = mTextColorBtn;
        } else if (id == R.id.text_style_layout) {
            LinearLayout alignmentCenterBtn = inflated.findViewById(R.id.alignment_center);
            alignmentCenterBtn.setOnClickListener(this);
            MediaUtils.setupButton(alignmentCenterBtn, R.drawable.vector_text_sticker_alignment_center, R.string.photoeditor_alignment_center);

            LinearLayout alignmentLeftBtn = inflated.findViewById(R.id.alignment_left);
            alignmentLeftBtn.setOnClickListener(this);
            MediaUtils.setupButton(alignmentLeftBtn, R.drawable.vector_text_sticker_align_left, R.string.photoeditor_alignment_left);

            LinearLayout alignmentRightBtn = inflated.findViewById(R.id.alignment_right);
            alignmentRightBtn.setOnClickListener(this);
            MediaUtils.setupButton(alignmentRightBtn, R.drawable.vector_text_sticker_align_right, R.string.photoeditor_alignment_right);

            LinearLayout underlineBtn = inflated.findViewById(R.id.underline);
            underlineBtn.setOnClickListener(this);
            MediaUtils.setupButton(underlineBtn, R.drawable.vector_text_sticker_underline, R.string.photoeditor_underline);

			LinearLayout normalBtn = inflated.findViewById(R.id.text_normal);
			normalBtn.setOnClickListener(this);
			MediaUtils.setupButton(normalBtn, R.drawable.vector_text_sticker_normal_text, R.string.photoeditor_normal);

			LinearLayout boldBtn = inflated.findViewById(R.id.text_bold);
			boldBtn.setOnClickListener(this);
			MediaUtils.setupButton(boldBtn, R.drawable.vector_text_sticker_bold, R.string.photoeditor_bold);

			LinearLayout italicBtn = inflated.findViewById(R.id.text_italic);
			italicBtn.setOnClickListener(this);
			MediaUtils.setupButton(italicBtn, R.drawable.vector_text_sticker_italic, R.string.photoeditor_italic);

			LinearLayout font1Btn = inflated.findViewById(R.id.text_font1);
			font1Btn.setOnClickListener(this);
			MediaUtils.setupButton(font1Btn, R.drawable.vector_text_sticker_font_crafty_girls, R.string.photoeditor_font1);
			fontDlProgress1 = inflated.findViewById(R.id.download_progress1);
			// The progress view starts from the manager's state at inflation, and the callback
			// registered next is given this same view.
			fontDlProgress1.setState(FontDownloadManager.getState(FontUrls.font1Url));
			FontDownloadManager.addCallback(FontUrls.font1Url,
					new FontDownloadCallback(this, fontDlProgress1, FontUrls.font1Url));

			LinearLayout font2Btn = inflated.findViewById(R.id.text_font2);
			font2Btn.setOnClickListener(this);
			MediaUtils.setupButton(font2Btn, R.drawable.vector_text_sticker_font_zeyada, R.string.photoeditor_font2);
			fontDlProgress2 = inflated.findViewById(R.id.download_progress2);
			fontDlProgress2.setState(FontDownloadManager.getState(FontUrls.font2Url));
			FontDownloadManager.addCallback(FontUrls.font2Url,
					new FontDownloadCallback(this, fontDlProgress2, FontUrls.font2Url));
		}
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.edit_text_layout) { // 将屏幕底部的键盘收起来
			View focusView = mEditText;
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (focusView == null) {
				focusView = mActivity.findViewById(android.R.id.content);
				if (focusView == null) {
					return;
				}
			}
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			// The field closes with the keyboard, also when no keyboard showed (a hardware one).
			mEditTextLayout.setVisibility(View.GONE);
		} else if (id == R.id.cancel_btn) {
			// isShown is false while a panel hides the main row. The first cancel then only closes
			// the panels and restores the close icon and the OK button; a later cancel leaves the
			// screen.
			if (!btnLayout.isShown()) {
				btnLayout.setVisibility(View.VISIBLE);
				mTextColorViewStub.setVisibility(View.GONE);
				mTextStyleViewStub.setVisibility(View.GONE);
				mTextBgViewStub.setVisibility(View.GONE);
				mCancelImageView.setImageResource(R.drawable.vector_close);
				mOkBtn.setVisibility(View.VISIBLE);
				return;
			}
			mActivity.onBackPressed();
		} else if (id == R.id.ok_btn) {
			// With stickers present, ProcessStickersRunnable builds the result while the activity
			// shows its processing state. With none, the unchanged bitmap is handed back and the
			// screen closes.
			if (mStickerView.getStickerCount() > 0) {
				mActivity.processing(true);
				MediaUtils.execute(new ProcessStickersRunnable(this));
			} else {
				mActivity.onBitmapChanged(mCurrentBitmap);
				mActivity.onBackPressed();
			}
		} else if (id == R.id.text_add) {
			// At most 7 stickers: at 7 or more, the limit tip shows and nothing is added.
			if (mStickerView.getStickerCount() >= 7) {
				MediaUtils.showStickerLimitTip(mStickerView.getContext());
				return;
			}
			// New stickers take the bubble last chosen in the panel; background0 gets the plain
			// transparent bubble.
			if (mCurrentBubbleDrawableRes == R.drawable.sticker_background0) {
				mStickerView.addSticker(createTextStickerWithColor());
			} else {
				mStickerView.addSticker(
						createTextStickerWithPicture(null, mCurrentBubbleDrawableRes));
			}
		} else if (id == R.id.bubble_background) {
			// The first VISIBLE inflates the stub, which triggers onInflate. The runnable is
			// posted to btnLayout, so it runs after this click handler ends; the same holds for
			// the other two panels.
			mTextBgViewStub.setVisibility(View.VISIBLE);
			btnLayout.post(new BgPanelRunnable(this));
			mCancelImageView.setImageResource(R.drawable.vector_back_white);
			mOkBtn.setVisibility(View.INVISIBLE);
		} else if (id == R.id.sticker_color) {
			mTextColorViewStub.setVisibility(View.VISIBLE);
			btnLayout.post(new ColorPanelRunnable(this));
			mCancelImageView.setImageResource(R.drawable.vector_back_white);
			mOkBtn.setVisibility(View.INVISIBLE);
		} else if (id == R.id.text_style) {
			mTextStyleViewStub.setVisibility(View.VISIBLE);
			btnLayout.post(new StylePanelRunnable(this));
			mCancelImageView.setImageResource(R.drawable.vector_back_white);
			mOkBtn.setVisibility(View.INVISIBLE);
		} else if (id == R.id.text_color || id == R.id.background_color
				|| id == R.id.shadow_color) {
			// Tapping the already selected button does nothing. Otherwise the old button returns
			// to white and the new one turns blue, which changes where the seek bar's color goes.
			if (mCurrentSelectedColorBtn == v) {
				return;
			}
			((TextView) mCurrentSelectedColorBtn).setTextColor(Color.WHITE);
			mCurrentSelectedColorBtn = v;
			((TextView) mCurrentSelectedColorBtn).setTextColor(
					mActivity.getResources().getColor(R.color.this_blue));
		} else if (id == R.id.alignment_center) {
			// Each style action casts the selected sticker to TextSticker, so the view must hold
			// only text stickers. With none selected, the throttled text tip shows.
			TextSticker textSticker = (TextSticker) mStickerView.getCurrentSticker();
			if (textSticker != null) {
				textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
				textSticker.update();
				mStickerView.invalidate();
			} else {
                noSelectedStickerTip(true);
            }
		} else if (id == R.id.alignment_left) {
			TextSticker textSticker = (TextSticker) mStickerView.getCurrentSticker();
			if (textSticker != null) {
				// ALIGN_NORMAL and ALIGN_OPPOSITE mean left and right for left-to-right text; for
				// right-to-left text they swap.
				textSticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
				textSticker.update();
				mStickerView.invalidate();
			} else {
                noSelectedStickerTip(true);
            }
		} else if (id == R.id.alignment_right) {
			TextSticker textSticker = (TextSticker) mStickerView.getCurrentSticker();
			if (textSticker != null) {
				textSticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
				textSticker.update();
				mStickerView.invalidate();
			} else {
                noSelectedStickerTip(true);
            }
		} else if (id == R.id.underline) {
			TextSticker textSticker = (TextSticker) mStickerView.getCurrentSticker();
			if (textSticker != null) {
				// Underline, bold and italic each flip the sticker's current value, so a second
				// tap undoes the first.
				textSticker.setUnderline(!textSticker.isUnderline());
				mStickerView.invalidate();
			} else {
                noSelectedStickerTip(true);
            }
		} else if (id == R.id.text_normal) {
			TextSticker textSticker = (TextSticker) mStickerView.getCurrentSticker();
			if (textSticker != null) {
				// Normal clears any loaded font as well as both the bold and italic flags.
				textSticker.setTypeface((Typeface) null);
				textSticker.setBold(false);
				textSticker.setItalic(false);
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.text_bold) {
			TextSticker textSticker = (TextSticker) mStickerView.getCurrentSticker();
			if (textSticker != null) {
				textSticker.setBold(!textSticker.isBold());
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.text_italic) {
			TextSticker textSticker = (TextSticker) mStickerView.getCurrentSticker();
			if (textSticker != null) {
				textSticker.setItalic(!textSticker.isItalic());
				mStickerView.invalidate();
			} else {
				noSelectedStickerTip(true);
			}
		} else if (id == R.id.text_font1) {
			// In any state but 3, a download starts with a new callback bound to the matching
			// progress view, and the method returns. Only in state 3 is the font applied.
			if (FontDownloadManager.getState(FontUrls.font1Url) != 3) {
				FontDownloadManager.startDownload(FontUrls.font1Url, new FontDownloadCallback(this, fontDlProgress1, FontUrls.font1Url));
				return;
			}
			loadFont(FontUrls.font1Url);
		} else if (id == R.id.text_font2) {
			if (FontDownloadManager.getState(FontUrls.font2Url) != 3) {
				FontDownloadManager.startDownload(FontUrls.font2Url, new FontDownloadCallback(this, fontDlProgress2, FontUrls.font2Url));
				return;
			}
			loadFont(FontUrls.font2Url);
		}
	}

	final void loadFont(String url) {
		// Reads the font file the manager stored for url and sets it on the selected sticker, or
		// shows the text tip when no sticker is selected.
		TextSticker textSticker = (TextSticker) mStickerView.getCurrentSticker();
		if (textSticker != null) {
			textSticker.setTypeface(Typeface.createFromFile(FontDownloadManager.getFontPath(url)));
			mStickerView.invalidate();
		} else {
			noSelectedStickerTip(true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch that reaches the root, so touches on empty areas stop here and do
		// not pass to views behind the fragment.
		return true;
	}

	/**
	 * Plain sticker: a transparent 150x50dp bubble with 4dp padding on each side holds white,
	 * size-18, centered hint text. update runs after all the setters, so the sticker is built from
	 * the final values.
	 */
	public TextSticker createTextStickerWithColor() {
		GradientDrawable bubble = new GradientDrawable();
		bubble.setColor(Color.TRANSPARENT);
		bubble.setSize(MediaUtils.dpToPx(mActivity, 150), MediaUtils.dpToPx(mActivity, 50));
		int padding = MediaUtils.dpToPx(mActivity, 4);
		TextSticker textSticker = new TextSticker(mActivity, bubble, padding,
				padding, padding, padding);
		textSticker.setText(mActivity.getString(R.string.photoeditor_sticker_text_hint1));
		textSticker.setTextColor(Color.WHITE);
		textSticker.setTextSize(18);
		textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
		textSticker.update();
		return textSticker;
	}

	public TextSticker createTextStickerWithPicture(
		TextSticker textSticker, int bubbleResId) {
		// mutate gives this sticker its own drawable state, so later changes do not spread to
		// other drawables loaded from the same resource.
		Drawable bubble = ContextCompat.getDrawable(mActivity, bubbleResId).mutate();
		// Every bubble starts with 12dp padding on all sides, and the chain below overrides it per
		// resource. Ids not listed, including background0, keep 12dp. Example: background3 ends
		// with left 12, top 12, right 48 and bottom 66 dp.
		int topPadding = MediaUtils.dpToPx(mActivity, 12);
		int bottomPadding = MediaUtils.dpToPx(mActivity, 12);
		int leftPadding = MediaUtils.dpToPx(mActivity, 12);
		int rightPadding = MediaUtils.dpToPx(mActivity, 12);
		if (bubbleResId == R.drawable.sticker_background1) {
			topPadding = MediaUtils.dpToPx(mActivity, 12);
			leftPadding = MediaUtils.dpToPx(mActivity, 18);
			bottomPadding = MediaUtils.dpToPx(mActivity, 44);
			rightPadding = MediaUtils.dpToPx(mActivity, 44);
		} else if (bubbleResId == R.drawable.sticker_background2) {
			topPadding = MediaUtils.dpToPx(mActivity, 16);
			leftPadding = MediaUtils.dpToPx(mActivity, 16);
			bottomPadding = MediaUtils.dpToPx(mActivity, 32);
			rightPadding = MediaUtils.dpToPx(mActivity, 32);
		} else if (bubbleResId == R.drawable.sticker_background3) {
			leftPadding = MediaUtils.dpToPx(mActivity, 12);
			topPadding = MediaUtils.dpToPx(mActivity, 12);
			bottomPadding = MediaUtils.dpToPx(mActivity, 66);
			rightPadding = MediaUtils.dpToPx(mActivity, 48);
		} else if (bubbleResId == R.drawable.sticker_background4) {
			topPadding = MediaUtils.dpToPx(mActivity, 12);
			leftPadding = MediaUtils.dpToPx(mActivity, 12);
			bottomPadding = MediaUtils.dpToPx(mActivity, 50);
			rightPadding = MediaUtils.dpToPx(mActivity, 50);
		} else if (bubbleResId == R.drawable.sticker_background5) {
			topPadding = MediaUtils.dpToPx(mActivity, 12);
			leftPadding = MediaUtils.dpToPx(mActivity, 24);
			bottomPadding = MediaUtils.dpToPx(mActivity, 56);
			rightPadding = MediaUtils.dpToPx(mActivity, 56);
		} else if (bubbleResId == R.drawable.sticker_background6) {
			leftPadding = MediaUtils.dpToPx(mActivity, 12);
			topPadding = MediaUtils.dpToPx(mActivity, 20);
			bottomPadding = MediaUtils.dpToPx(mActivity, 64);
			rightPadding = MediaUtils.dpToPx(mActivity, 56);
		} else if (bubbleResId == R.drawable.sticker_background7) {
			leftPadding = MediaUtils.dpToPx(mActivity, 16);
			topPadding = MediaUtils.dpToPx(mActivity, 18);
			bottomPadding = MediaUtils.dpToPx(mActivity, 44);
			rightPadding = MediaUtils.dpToPx(mActivity, 44);
		} else if (bubbleResId == R.drawable.sticker_background8) {
			topPadding = MediaUtils.dpToPx(mActivity, 32);
			leftPadding = MediaUtils.dpToPx(mActivity, 32);
			bottomPadding = MediaUtils.dpToPx(mActivity, 56);
			rightPadding = MediaUtils.dpToPx(mActivity, 56);
		} else if (bubbleResId == R.drawable.sticker_background9) {
			topPadding = MediaUtils.dpToPx(mActivity, 12);
			leftPadding = MediaUtils.dpToPx(mActivity, 12);
			bottomPadding = MediaUtils.dpToPx(mActivity, 54);
			rightPadding = MediaUtils.dpToPx(mActivity, 72);
		} else if (bubbleResId == R.drawable.sticker_background10) {
			topPadding = MediaUtils.dpToPx(mActivity, 20);
			leftPadding = MediaUtils.dpToPx(mActivity, 20);
			bottomPadding = MediaUtils.dpToPx(mActivity, 41);
			rightPadding = MediaUtils.dpToPx(mActivity, 54);
		}else if (bubbleResId == R.drawable.sticker_background11) {
			topPadding = MediaUtils.dpToPx(mActivity, 20);
			leftPadding = MediaUtils.dpToPx(mActivity, 28);
			bottomPadding = MediaUtils.dpToPx(mActivity, 48);
			rightPadding = MediaUtils.dpToPx(mActivity, 48);
		} else if (bubbleResId == R.drawable.sticker_background12) {
			topPadding = MediaUtils.dpToPx(mActivity, 16);
			leftPadding = MediaUtils.dpToPx(mActivity, 16);
			bottomPadding = MediaUtils.dpToPx(mActivity, 56);
			rightPadding = MediaUtils.dpToPx(mActivity, 32);
		}
		else if (bubbleResId == R.drawable.sticker_background13) {
			topPadding = MediaUtils.dpToPx(mActivity, 24);
			leftPadding = MediaUtils.dpToPx(mActivity, 24);
			bottomPadding = MediaUtils.dpToPx(mActivity, 48);
			rightPadding = MediaUtils.dpToPx(mActivity, 50);
		}
		else if (bubbleResId == R.drawable.sticker_background14) {
			topPadding = MediaUtils.dpToPx(mActivity, 12);
			leftPadding = MediaUtils.dpToPx(mActivity, 12);
			bottomPadding = MediaUtils.dpToPx(mActivity, 60);
			rightPadding = MediaUtils.dpToPx(mActivity, 60);
		}
		// Bubbles 1 to 4 and 6 to 8 get preset color4 for the text; all others keep white.
		int textColor = Color.WHITE;
		if (bubbleResId == R.drawable.sticker_background1
				|| bubbleResId == R.drawable.sticker_background2
				|| bubbleResId == R.drawable.sticker_background3
				|| bubbleResId == R.drawable.sticker_background4
				|| bubbleResId == R.drawable.sticker_background6
				|| bubbleResId == R.drawable.sticker_background7
				|| bubbleResId == R.drawable.sticker_background8) {
			textColor = mActivity.getResources().getColor(
					R.color.color_picker_preset_color4);
		}

		// A new sticker gets the hint text and is updated here; paddings are passed left, top,
		// right, bottom. An existing sticker keeps its text and is only restyled, so the caller
		// must call update, as BgHolder does.
		if (textSticker == null) {
			textSticker = new TextSticker(mActivity, bubble, leftPadding,
					topPadding, rightPadding, bottomPadding);
			textSticker.setText(mActivity.getString(R.string.photoeditor_sticker_text_hint1));
			textSticker.setTextColor(textColor);
			textSticker.setTextSize(16);
			textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
			textSticker.update();
		} else {
			textSticker.setTextColor(textColor);
			textSticker.setTextSize(16);
			textSticker.setBubble(bubble, leftPadding, topPadding, rightPadding,
					bottomPadding);
		}
		return textSticker;
	}

	public void noSelectedStickerTip(boolean isText) {
		long currentTime = System.currentTimeMillis();
		// Shows the toast only when more than 3000 ms have passed since the previous call, and
		// time is updated on every call, including suppressed ones. Example: after a tip shows at
		// t, calls at t+2000 and t+4000 show nothing, because each gap is 2000 ms.
		if ((currentTime - time) > 3000) {
			MessageToast.show(mActivity,
					isText ? R.string.photoeditor_sticker_text_no_selected_text
							: R.string.photoeditor_sticker_text_no_selected_bubble);
		}
		time = currentTime;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (!isSetText) {
			// The sticker being edited is kept as the field's tag; without a tag, typing changes
			// no sticker.
			TextSticker textSticker = (TextSticker) mEditText.getTag();
			if (textSticker != null) {
				textSticker.setText(s.toString());
				textSticker.update();
				mStickerView.invalidate();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		synchronized (this) {
			TextSticker textSticker = (TextSticker) mStickerView.getCurrentSticker();
			// Dragging with nothing selected calls the tip on every progress step, and the
			// 3-second throttle holds this to one toast for a continuous drag.
			if (textSticker == null) {
				noSelectedStickerTip(true);
				return;
			}
			// The bar maps progress to a color, which goes to the text, background or shadow
			// according to the highlighted button.
			int color = mColorSeekBar.getColor(progress);
			if (mCurrentSelectedColorBtn == mTextColorBtn) {
				textSticker.setTextColor(color);
			} else if (mCurrentSelectedColorBtn == mBgColorBtn) {
				textSticker.setBackgroundColor(color);
			} else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
				textSticker.setShadowColor(color);
			}
			mStickerView.replace(textSticker);
			mStickerView.invalidate();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The bar carries a touch flag for the length of each drag, cleared again when the drag
		// stops.
		mColorSeekBar.setIsStartTouch(true);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mColorSeekBar.setIsStartTouch(false);
	}

}
