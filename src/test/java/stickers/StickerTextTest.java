/*
 * Drives the photo editor's text-sticker screen under Robolectric with native graphics, so pixels
 * drawn by the stickers can be compared. Every test starts with open(), which writes a one-colour
 * 400x300 PNG to the cache, starts PhotoEditorActivity on that file and keeps the activity and its
 * StickerView in fields. click() then idles the main looper 20 ms so work posted by a click runs
 * before the assertions, and drawn() renders the sticker view to a bitmap so that style changes
 * show up as pixel differences. The font test serves a font from a local HttpServer, and the OK
 * test decodes the returned file to find which pixels the text changed.
 */
package stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.FontDownloadManager;
import com.prisario.photoeditor.model.download.FontUrls;
import com.prisario.photoeditor.photoeditor.PhotoEditorActivity;
import com.prisario.photoeditor.photoeditor.sticker.StickerView;
import com.prisario.photoeditor.photoeditor.sticker.TextSticker;
import com.prisario.photoeditor.photoeditor.view.ColorSeekBar;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import media.hd.photo.selfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The text-sticker editor (PhotoEditorActivity hosting StickerTextFragment) on a plain 400x300 photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextTest {
    /**
     * The opaque fill of the test photo. The OK test measures each pixel's channel distance from
     * it to tell text pixels from untouched photo.
     */
    private static final int PHOTO_COLOR = 0xFF204060;
    /**
     * Set by open() and, in the font test, swapped while a second editor is briefly opened.
     */
    private Activity activity;
    private ActivityController<PhotoEditorActivity> controller;
    private StickerView stickers;

    /**
     * The photo must be written before the activity starts, because the intent's data points at
     * that file.
     */
    private void open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class).setData(Uri.fromFile(file));
        controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup();
        activity = controller.get();
        // Runs main-looper tasks due within 100 ms, so delayed start-up work is done before the
        // sticker view is looked up and inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        stickers = activity.findViewById(R.id.sticker_text_view);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Returns the StickerView's selected sticker cast to TextSticker, or null when nothing is
     * selected.
     */
    private TextSticker current() {
        return (TextSticker) stickers.getCurrentSticker();
    }

    /** The stickers as the editor draws them. */
    private Bitmap drawn() {
        // The bitmap is sized to the view's laid-out size, so the view must already be laid out:
        // createBitmap rejects a zero width or height.
        Bitmap b = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(b));
        return b;
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s in all, and idles the main looper each
     * round so results posted from background threads are delivered. A condition that is still
     * false afterwards fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * At start the button bar and the text field are shown and one sticker already exists.
     */
    @Test
    public void opensOnThePhotoWithTheTextPanelAndAFirstSticker() throws Exception {
        open();
        assertTrue(activity.findViewById(R.id.btn_layout).isShown());
        assertTrue(activity.findViewById(R.id.edit_text_layout).isShown());
        assertEquals(1, stickers.getStickerCount());
        // The sticker view takes the photo's 4:3 shape.
        assertEquals(4f / 3f, stickers.getWidth() / (float) stickers.getHeight(), 0.02f);
        // A tap beside the text field closes it.
        click(R.id.edit_text_layout);
        assertFalse(activity.findViewById(R.id.edit_text_layout).isShown());
    }

    /**
     * Text typed in the field goes to the selected sticker. text_add adds a new sticker, selects
     * it and clears the field, while the earlier sticker keeps its own text.
     */
    @Test
    public void typingWritesIntoTheSelectedSticker() throws Exception {
        open();
        EditText field = activity.findViewById(R.id.edit_text);
        field.setText("Hello");
        TextSticker first = current();
        assertEquals("Hello", first.getText());
        click(R.id.text_add);
        assertEquals(2, stickers.getStickerCount());
        assertEquals("", field.getText().toString());
        field.setText("World");
        assertEquals("World", current().getText());
        assertEquals("Hello", first.getText());
    }

    /**
     * One ColorSeekBar serves both the text colour and the background colour; clicking
     * sticker_color or background_color picks which of the two the bar sets.
     */
    @Test
    public void colourAlignmentBoldAndBubbleChangeTheSticker() throws Exception {
        open();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("A\nlonger line");
        click(R.id.sticker_color);
        // The colour panel hides the button bar until cancel_btn brings it back.
        assertFalse(activity.findViewById(R.id.btn_layout).isShown());
        ColorSeekBar bar = activity.findViewById(R.id.color_seek_bar);
        // The test expects progress 200 to give red text and, once background_color is picked,
        // progress 400 to give a green background.
        bar.setProgress(200);
        assertEquals(Color.RED, current().getTextColor());
        click(R.id.background_color);
        bar.setProgress(400);
        // getBackgroundColor returns an Integer, so the expected value is boxed to compare as
        // objects.
        assertEquals(Integer.valueOf(Color.GREEN), current().getBackgroundColor());
        click(R.id.cancel_btn);
        assertTrue(activity.findViewById(R.id.btn_layout).isShown());

        click(R.id.text_style);
        // The two lines differ in length, so only the short line moves when the alignment changes;
        // comparing whole renderings detects that shift.
        Bitmap centred = drawn();
        click(R.id.alignment_left);
        assertFalse("the short line moves to the left", centred.sameAs(drawn()));
        click(R.id.text_bold);
        assertTrue(current().isBold());
        click(R.id.cancel_btn);

        click(R.id.bubble_background);
        RecyclerView bubbles = activity.findViewById(R.id.sticker_bg_recycler_view);
        // Idles the looper so the RecyclerView binds and lays out its tiles before getChildAt is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        // Tiles cycle the four tile colours from colour 0 at position 0.
        assertEquals(activity.getColor(R.color.sticker_bg_color0),
                ((GradientDrawable) bubbles.getChildAt(0).getBackground()).getColor().getDefaultColor());
        Bitmap plain = drawn();
        // The fourth tile is expected to change the drawing and also to set the text colour to
        // preset colour 4.
        bubbles.getChildAt(3).performClick();
        Bitmap picture = drawn();
        assertFalse(plain.sameAs(picture));
        assertEquals(activity.getColor(R.color.color_picker_preset_color4), current().getTextColor());
        // Back to the plain bubble.
        bubbles.getChildAt(0).performClick();
        assertFalse(picture.sameAs(drawn()));
    }

    /**
     * One sticker exists at start and six adds make seven. The eighth add leaves the count at
     * seven and shows the limit tip as a toast.
     */
    @Test
    public void anEighthStickerIsRefusedWithTheTip() throws Exception {
        open();
        for (int i = 0; i < 6; i++) {
            click(R.id.text_add);
        }
        assertEquals(7, stickers.getStickerCount());
        click(R.id.text_add);
        assertEquals(7, stickers.getStickerCount());
        // Compares with the string resource, so the check holds in any locale.
        assertEquals(activity.getString(R.string.photoeditor_sticker_limit_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void okHandsBackThePhotoWithTheTextDrawnOnIt() throws Exception {
        open();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("HELLO");
        // The corners are read before OK in view coordinates. scale maps them onto the
        // 400-pixel-wide saved photo: with an 800-pixel-wide view, scale is 0.5 and a corner at
        // x=200 lands at x=100.
        float[] c = current().getMappedCorners();
        float scale = 400f / stickers.getWidth();
        click(R.id.ok_btn);
        // The result is only checked once the activity is finishing, since saving can end after
        // the click returns.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved;
        try (InputStream in = new FileInputStream(shadowOf(activity).getResultIntent().getData().getPath())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(400, saved.getWidth());
        int inside = 0;
        int outside = 0;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                int p = saved.getPixel(x, y);
                // A pixel counts as changed when its summed channel distance from PHOTO_COLOR (32,
                // 64, 96) exceeds 90. For example, a white pixel differs by 223+191+159 = 573.
                boolean changed = Math.abs(Color.red(p) - Color.red(PHOTO_COLOR)) + Math.abs(Color.green(p) - Color.green(PHOTO_COLOR))
                        + Math.abs(Color.blue(p) - Color.blue(PHOTO_COLOR)) > 90;
                // The box spans c[0],c[1] to c[6],c[7] along the axes, so it only matches an
                // unrotated sticker whose corners 0 and 3 are its top-left and bottom-right.
                boolean inText = x >= c[0] * scale && x <= c[6] * scale && y >= c[1] * scale && y <= c[7] * scale;
                if (changed && inText) {
                    inside++;
                } else if (changed) {
                    outside++;
                }
            }
        }
        // Needs more than 100 changed pixels under the text and none anywhere else.
        assertTrue("changed pixels under the text: " + inside, inside > 100);
        assertEquals(0, outside);
    }

    @Test
    public void aFontFromTheLoopbackServerDownloadsAndApplies() throws Exception {
        final byte[] font;
        // The font bytes come from the test classpath; the server returns the same bytes for any
        // path under /fonts/.
        try (InputStream in = StickerTextTest.class.getResourceAsStream("/fonts/ComingSoon.ttf")) {
            font = in.readAllBytes();
        }
        final List<String> paths = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler waits on this latch for up to 5 s before answering, so the download stays in
        // progress until the test counts it down.
        final CountDownLatch release = new CountDownLatch(1);
        server.createContext("/fonts/", exchange -> {
            // Records each requested path; the test expects the first one to be the CraftyGirls
            // file.
            paths.add(exchange.getRequestURI().getPath());
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, font.length);
            exchange.getResponseBody().write(font);
            exchange.close();
        });
        server.start();
        try {
            // Points FontUrls at the loopback server, and refresh() makes it reread the property.
            // The finally block clears the property and refreshes again, so later tests get the
            // default base.
            System.setProperty(FontUrls.BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/fonts/");
            FontUrls.refresh();
            open();
            click(R.id.text_style);
            DownloadProgressView badge = activity.findViewById(R.id.download_progress1);
            // The first editor's badge starts in state 0, and the same badge object is polled
            // after the download.
            assertEquals(0, badge.getState());
            Bitmap before = drawn();
            click(R.id.text_font1);
            // The server is still holding the response here, so clicking the font must leave the
            // rendering unchanged.
            assertTrue("a font still downloading is not applied", before.sameAs(drawn()));
            // A second editor opened and closed meanwhile drops only its own callbacks.
            Activity first = activity;
            open();
            click(R.id.text_style);
            activity.finish();
            controller.pause().stop().destroy();
            // Restores the fields to the first editor, so later clicks and drawn() act on it.
            activity = first;
            stickers = activity.findViewById(R.id.sticker_text_view);
            // Lets the held response go. The wait then needs the manager's state for the font and
            // the first editor's badge both to reach 3, so the badge must still be updated after
            // the second editor was destroyed.
            release.countDown();
            waitFor(() -> FontDownloadManager.getState(FontUrls.font1Url) == 3 && badge.getState() == 3);
            assertEquals("/fonts/CraftyGirls-Regular.ttf", paths.get(0));
            // Once the font is downloaded, the same click applies it and the rendering changes.
            click(R.id.text_font1);
            assertFalse("the downloaded font draws the text", before.sameAs(drawn()));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
            System.clearProperty(FontUrls.BASE_PROPERTY);
            FontUrls.refresh();
        }
    }

    /**
     * Sends a single-pointer event at view coordinates straight into the StickerView, then returns
     * the event to the pool.
     */
    private void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        stickers.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void theDeleteIconRemovesTheStickerAndOkThenKeepsThePhotoUnchanged() throws Exception {
        open();
        click(R.id.text_add);
        TextSticker second = current();
        // A tap on the first sticker selects it and points the text field at it.
        PointF centre = stickers.getStickers().get(0).getMappedCenter();
        // Shifts the second sticker down by a third of the view height before the tap, so the tap
        // at the first sticker's centre is expected to select only the first.
        stickers.getStickers().get(1).getMatrix().postTranslate(0, stickers.getHeight() / 3f);
        touch(MotionEvent.ACTION_DOWN, centre.x, centre.y);
        touch(MotionEvent.ACTION_UP, centre.x, centre.y);
        assertEquals(stickers.getStickers().get(0), current());
        // The text field's tag holds the sticker it edits.
        assertEquals(current(), activity.findViewById(R.id.edit_text).getTag());
        // Its left-top icon deletes it; the second is left, and nothing is selected.
        float[] c = current().getMappedCorners();
        // A touch on the selected sticker's left-top corner hits its delete icon.
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        assertEquals(1, stickers.getStickerCount());
        assertNull(current());
        assertNull(activity.findViewById(R.id.edit_text).getTag());
        // An icon shows only on the selected sticker: the first touch on a corner selects, the next deletes.
        c = second.getMappedCorners();
        // One pixel inside the corner falls on the sticker's body, so this touch only selects it
        // and the count stays 1.
        touch(MotionEvent.ACTION_DOWN, c[0] + 1, c[1] + 1);
        touch(MotionEvent.ACTION_UP, c[0] + 1, c[1] + 1);
        assertEquals(1, stickers.getStickerCount());
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        assertEquals(0, stickers.getStickerCount());
        // With no stickers left, OK finishes at once with RESULT_CANCELED; no wait is needed.
        click(R.id.ok_btn);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
