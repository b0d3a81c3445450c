/*
 * Drives the puzzle image picker against a fake MediaStore that each test seeds with two images in
 * DCIM/Trip (taken 1000, 1001) and three in Pictures/Home (taken 2000 to 2002). The helpers open
 * the activity and wait until both the album menu and the image grid have items. They read the
 * selection through the controller's SelectImageHolder, not through the tray view. The tests cover
 * album rows and counts, filtering by album, adding to and clearing the tray, the full-screen
 * pager, passing the chosen paths on to PuzzleActivity, preselected paths or parcelables, the
 * selection limit and reloading when a new image appears.
 */
package puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectController;
import com.prisario.photoeditor.puzzle.select.SelectImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.media.MediaStoreProvider;
import media.hd.photo.selfie.camera.R;

@RunWith(RobolectricTestRunner.class)
public class PuzzleSelectTest {
    private MediaStoreProvider provider;
    /**
     * Absolute paths in creation order, so trip.get(1) is the image taken at 1001, later than
     * trip.get(0).
     */
    private final List<String> trip = new ArrayList<>();
    private final List<String> home = new ArrayList<>();

    @Before
    public void addImages() throws Exception {
        // The store is installed first so that the images added below have a provider to be
        // entered into.
        provider = MediaStoreProvider.install();
        for (int i = 0; i < 2; i++) {
            // Every Home image is newer than every Trip image, and the tests expect the grid to be
            // newest first, which fixes which child each click hits.
            trip.add(image("DCIM/Trip", "trip" + i + ".jpg", 1000 + i));
        }
        for (int i = 0; i < 3; i++) {
            home.add(image("Pictures/Home", "home" + i + ".jpg", 2000 + i));
        }
    }

    @After
    public void closeProvider() {
        // Pairs with the install in addImages, once for each test.
        provider.shutdown();
    }

    private String image(String dir, String name, long taken) throws Exception {
        // The file is written first, so the store entry points at a real JPEG on disk.
        File file = file(dir, name);
        MediaStoreProvider.addImage(RuntimeEnvironment.getApplication().getContentResolver(), file, taken);
        return file.getAbsolutePath();
    }

    private static File file(String dir, String name) throws Exception {
        // The relative folder sits under external storage, and its last part (Trip, Home) is the
        // name the album menu shows.
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 JPEG at quality 90 is tiny but decodable, unlike an empty file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round checks first, then sleeps 10 ms of real time and drains the main looper, for
        // up to 200 rounds (about 2 s). This gives work on other threads time and runs the results
        // they post back.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The check after the loop catches a condition that became true during the last round,
        // which the loop exits without testing; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private PuzzleSelectActivity open(Intent intent) throws InterruptedException {
        // setup() creates, starts and resumes the activity with the given intent, so extras added
        // by a test reach onCreate.
        ActivityController<PuzzleSelectActivity> controller = Robolectric.buildActivity(PuzzleSelectActivity.class, intent).setup();
        PuzzleSelectActivity activity = controller.get();
        // Both lists fill in asynchronously, so the tests only click once the album menu and the
        // image grid both have adapter items.
        await(() -> count(activity, R.id.puzzle_menu_recycler) > 0 && count(activity, R.id.puzzle_body_recycler) > 0);
        return activity;
    }

    private PuzzleSelectActivity open() throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), PuzzleSelectActivity.class));
    }

    private static int count(PuzzleSelectActivity activity, int id) {
        // Adapter counts exist before layout, while the RecyclerView gains its children only after
        // the looper has run.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static RecyclerView list(PuzzleSelectActivity activity, int id) {
        RecyclerView view = activity.findViewById(id);
        // Draining the main looper lets pending layout run, so getChildAt matches the current
        // adapter contents.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static String rowText(RecyclerView menu, int row) {
        // Joins name and count with a space, for example "Home 3" for the three Home images.
        View item = menu.getChildAt(row);
        return ((TextView) item.findViewById(R.id.item_puzzle_menu_name)).getText() + " "
                + ((TextView) item.findViewById(R.id.item_puzzle_menu_count)).getText();
    }

    private static int trayCount(PuzzleSelectActivity activity) {
        // The size of the selection as the controller holds it, whatever the tray view has laid
        // out.
        return activity.getPuzzleSelectController().getSelectImageHolder().size();
    }

    @Test
    public void listsAlbumsWithCounts() throws Exception {
        PuzzleSelectActivity activity = open();
        activity.findViewById(R.id.puzzle_select_title).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.puzzle_menu_layout).getVisibility());
        RecyclerView menu = list(activity, R.id.puzzle_menu_recycler);
        // The three rows are the all-images row plus one per folder; 5 = 2 Trip + 3 Home, and Home
        // is expected before Trip.
        assertEquals(3, menu.getChildCount());
        assertEquals("All images 5", rowText(menu, 0));
        assertEquals("Home 3", rowText(menu, 1));
        assertEquals("Trip 2", rowText(menu, 2));
    }

    @Test
    public void legacyProviderAnswersTheGroupedQuery() throws Exception {
        // With the provider switched to legacy mode, the album rows must still come out the same.
        provider.setLegacy(true);
        PuzzleSelectActivity activity = open();
        activity.findViewById(R.id.puzzle_select_title).performClick();
        RecyclerView menu = list(activity, R.id.puzzle_menu_recycler);
        assertEquals("Home 3", rowText(menu, 1));
        assertEquals("Trip 2", rowText(menu, 2));
    }

    @Test
    public void opensAnAlbumsImages() throws Exception {
        PuzzleSelectActivity activity = open();
        activity.findViewById(R.id.puzzle_select_title).performClick();
        // Row 2 is Trip (see listsAlbumsWithCounts); picking it renames the title and hides the
        // menu.
        list(activity, R.id.puzzle_menu_recycler).getChildAt(2).performClick();
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.puzzle_select_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.puzzle_menu_layout).getVisibility());
        // The grid reloads asynchronously with only Trip's two images.
        await(() -> count(activity, R.id.puzzle_body_recycler) == 2);
        RecyclerView body = list(activity, R.id.puzzle_body_recycler);
        assertEquals(2, body.getChildCount());
        body.getChildAt(0).findViewById(R.id.item_puzzle_body_image).performClick();
        body.getChildAt(1).findViewById(R.id.item_puzzle_body_image).performClick();
        // Newest first means child 0 is trip1 (1001) and child 1 is trip0, and the selection keeps
        // click order.
        assertEquals(Arrays.asList(trip.get(1), trip.get(0)), paths(activity));
    }

    @Test
    public void addsAndRemovesImagesInTheTray() throws Exception {
        PuzzleSelectActivity activity = open();
        RecyclerView body = list(activity, R.id.puzzle_body_recycler);
        // In the all-images grid, child 0 is home2 (2002) and child 3 is trip1 (1001).
        body.getChildAt(0).findViewById(R.id.item_puzzle_body_image).performClick();
        body.getChildAt(3).findViewById(R.id.item_puzzle_body_image).performClick();
        RecyclerView tray = list(activity, R.id.puzzle_select_recycler);
        assertEquals(2, tray.getChildCount());
        assertEquals("2 selected", ((TextView) activity.findViewById(R.id.puzzle_select_count)).getText().toString());
        // Removing tray row 0 (home2) leaves trip1 as the only selection, which the next check
        // reads.
        tray.getChildAt(0).findViewById(R.id.item_puzzle_bottom_remove).performClick();
        assertEquals(1, trayCount(activity));
        assertEquals(trip.get(1), activity.getPuzzleSelectController().getSelectImageHolder().getImages().get(0).path);
        activity.findViewById(R.id.puzzle_select_clear).performClick();
        assertEquals(0, trayCount(activity));
        // With nothing selected, the done view is not clickable.
        assertTrue(!activity.findViewById(R.id.puzzle_select_view).isClickable());
    }

    @Test
    public void previewsOneImageFullScreen() throws Exception {
        PuzzleSelectActivity activity = open();
        // The preview icon of child 1 (home1) opens a pager, expected on page 1.
        list(activity, R.id.puzzle_body_recycler).getChildAt(1).findViewById(R.id.item_puzzle_body_preview).performClick();
        ViewGroup root = activity.findViewById(R.id.puzzle_select_root);
        // The pager is added as the root's second child, above the existing content at index 0.
        assertEquals(2, root.getChildCount());
        ViewPager pager = (ViewPager) root.getChildAt(1);
        assertEquals(1, pager.getCurrentItem());
        // After 500 ms of app clock, the content underneath is expected to be GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, root.getChildAt(0).getVisibility());
        View select = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A ViewPager also keeps neighbouring pages as children; the page on screen is the one
            // whose left edge equals the pager's scrollX.
            if (child.getLeft() == pager.getScrollX()) {
                select = child.findViewById(R.id.item_puzzle_pager_select);
            }
        }
        assertNotNull(select);
        select.performClick();
        // Selecting in the pager adds home1 to the same holder that the grid uses.
        assertEquals(Arrays.asList(home.get(1)), paths(activity));
        assertTrue(select.isSelected());
        activity.onBackPressed();
        // After one second of app clock, the content shows again and the pager has been removed
        // from the root.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, root.getChildAt(0).getVisibility());
        assertEquals(null, pager.getParent());
    }

    /**
     * Selected paths in holder order, which the tests expect to match the order of selection.
     */
    private static List<String> paths(PuzzleSelectActivity activity) {
        List<String> paths = new ArrayList<>();
        for (SelectImage image : activity.getPuzzleSelectController().getSelectImageHolder().getImages()) {
            paths.add(image.path);
        }
        return paths;
    }

    @Test
    public void doneStartsPuzzleActivityWithTheChosenPaths() throws Exception {
        // Both extras must reach PuzzleActivity unchanged.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PuzzleSelectActivity.class)
                .putExtra("save_dir", "/sdcard/Collage").putExtra("save_image_scale", 0.5f);
        PuzzleSelectActivity activity = open(start);
        // Added through the controller instead of the grid, home2 first and then trip0.
        activity.getPuzzleSelectController().addSelectImage(home.get(2));
        activity.getPuzzleSelectController().addSelectImage(trip.get(0));
        activity.findViewById(R.id.puzzle_select_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/Collage", next.getStringExtra("save_dir"));
        // The default of 1f makes a missing extra fail the 0.5 check.
        assertEquals(0.5f, next.getFloatExtra("save_image_scale", 1f), 0f);
        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, next).setup().get();
        List<String> received = new ArrayList<>();
        for (SelectImage image : puzzle.getImages()) {
            received.add(image.position + ":" + image.path);
        }
        // Positions follow the order of selection, starting at 0.
        assertEquals(Arrays.asList("0:" + home.get(2), "1:" + trip.get(0)), received);
        RecyclerView grid = puzzle.findViewById(R.id.puzzle_images);
        shadowOf(Looper.getMainLooper()).idle();
        // After layout, the grid holds one cell for each image received.
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void preselectedImagesArriveInTheTrayWithoutVideos() throws Exception {
        // The clip is entered as a video, not as an image.
        File video = file("Movies", "clip.mp4");
        MediaStoreProvider.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), video, 3000);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PuzzleSelectActivity.class)
                .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(trip.get(0), video.getAbsolutePath(), home.get(0))));
        PuzzleSelectActivity activity = open(start);
        await(() -> trayCount(activity) > 0);
        // The video is dropped, the remaining images keep their order, and a toast says so.
        assertEquals(Arrays.asList(trip.get(0), home.get(0)), paths(activity));
        assertEquals(2, list(activity, R.id.puzzle_select_recycler).getChildCount());
        assertEquals("Videos were left out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preselectedParcelablesArriveToo() throws Exception {
        // The same key now carries SelectImage parcelables instead of strings, and their order
        // must also be kept.
        ArrayList<SelectImage> images = new ArrayList<>(Arrays.asList(new SelectImage(home.get(1)), new SelectImage(trip.get(1))));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PuzzleSelectActivity.class)
                .putParcelableArrayListExtra("images", images);
        PuzzleSelectActivity activity = open(start);
        await(() -> trayCount(activity) > 0);
        assertEquals(Arrays.asList(home.get(1), trip.get(1)), paths(activity));
    }

    @Test
    public void pickingBeyondTheLimitShowsTheTip() throws Exception {
        PuzzleSelectActivity activity = open();
        RecyclerView body = list(activity, R.id.puzzle_body_recycler);
        for (int i = 0; i < PuzzleSelectController.MAX_COUNT; i++) {
            // The grid has only five children, so i % 5 repeats images; reaching MAX_COUNT
            // therefore means the same image can be picked again.
            body.getChildAt(i % 5).findViewById(R.id.item_puzzle_body_image).performClick();
        }
        assertEquals(PuzzleSelectController.MAX_COUNT, trayCount(activity));
        // One pick past the limit leaves the count unchanged and shows the tip, which names 9 as
        // the limit.
        body.getChildAt(0).findViewById(R.id.item_puzzle_body_image).performClick();
        assertEquals(PuzzleSelectController.MAX_COUNT, trayCount(activity));
        assertEquals("Choose at most 9 images", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewImageReloadsTheAlbums() throws Exception {
        PuzzleSelectActivity activity = open();
        // A new Trip image, taken at 5000, is added while the activity is open.
        image("DCIM/Trip", "trip9.jpg", 5000);
        // Three seconds of app clock let a delayed reload run, and await then waits for the grid
        // to reach 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> count(activity, R.id.puzzle_body_recycler) == 6);
        activity.findViewById(R.id.puzzle_select_title).performClick();
        RecyclerView menu = list(activity, R.id.puzzle_menu_recycler);
        // The menu is fetched again on each poll, so every check reads rows laid out after the
        // reload.
        await(() -> "All images 6".equals(rowText(list(activity, R.id.puzzle_menu_recycler), 0)));
        assertEquals("Trip 3", rowText(menu, 2));
    }
}
