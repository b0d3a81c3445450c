/*
 * Exercises the filter catalogue on a fresh FilterManager in each test. It covers the thirteen
 * groups with their names and thumbnails, rebuilding a filter from its thumbnail, lookup by key
 * with a fallback to the original filter, and favourites kept across new managers. It also covers
 * how buildFilterChain assembles a chain from the chosen look and the camera preferences. The
 * tests read and write the shared CameraPreferences singleton, so each one sets the preferences it
 * relies on before calling.
 */
package filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;


import com.lb.library.ApplicationHolder;
import com.prisario.camerapro.module.CameraModuleType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adjust.ExposureFilter;
import app.camera.CameraPreferences;
import app.filter.FilterManager;
import blur.BlurFilter;
import chain.FilterChain;
import filter.CameraFilter;
import filterset.FilterSet;
import media.hd.photo.selfie.camera.R;
import vignette.VignetteFilter;

/** The filter catalogue: groups, rebuilding, keys, favourites and the capture chain. */
@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {
    private Application app;
    private FilterManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before the manager is constructed, so the holder already has the application for
        // anything the constructor does.
        ApplicationHolder.getInstance().setApplication(app);
        manager = new FilterManager(app);
    }

    /** Every filter of groups 2..12 (1 is favourites). */
    private List<CameraFilter> allFilters() {
        List<CameraFilter> all = new ArrayList<>();
        // With 13 sets the loop runs from 2 to 12, matching the groups whose filter lists the
        // group test checks.
        for (int category = 2; category < manager.getFilterSets().size(); category++) {
            all.addAll(manager.getFilterList(category));
        }
        return all;
    }

    @Test
    public void listsEachGroupWithNamesAndThumbnails() {
        List<FilterSet> sets = manager.getFilterSets();
        assertEquals(13, sets.size());
        // the LUT and blend images behind the movie, food and colourful groups decode
        for (int raw : new int[]{R.raw.lut_movie1, R.raw.lut_food16, R.raw.lut_salads, R.raw.blend4}) {
            // decodeStream returns null when the bytes are not a decodable image, so a non-null
            // bitmap shows each raw resource decodes.
            assertNotNull(BitmapFactory.decodeStream(app.getResources().openRawResource(raw)));
        }
        for (int category = 0; category < sets.size(); category++) {
            FilterSet set = sets.get(category);
            assertFalse(app.getString(set.getNameRes()).isEmpty());
            assertNotNull(app.getDrawable(set.getThumbRes()));
            // Groups 0 and 1 need only a name and a thumbnail; their filter lists are not checked
            // here.
            if (category < 2) {
                continue;
            }
            List<CameraFilter> filters = manager.getFilterList(category);
            assertFalse("group " + category, filters.isEmpty());
            for (CameraFilter filter : filters) {
                assertNotNull("group " + category, filter);
                assertNotNull(filter.getKey(), app.getDrawable(filter.getThumbRes()));
                // The name is found by the filter's thumbnail id, so a thumbnail with no mapping
                // gives 0 and fails the check.
                int nameRes = manager.getFilterNameRes(filter.getThumbRes());
                assertTrue(filter.getKey(), nameRes != 0 && !app.getString(nameRes).isEmpty());
            }
        }
    }

    @Test
    public void createFilterRebuildsEachFilterFromItsThumbnail() {
        for (CameraFilter filter : allFilters()) {
            CameraFilter copy = FilterManager.createFilter(filter, app);
            assertNotNull(filter.getKey(), copy);
            assertNotSame(filter, copy);
            assertEquals(filter.getKey(), filter.getClass(), copy.getClass());
            assertEquals(filter.getThumbRes(), copy.getThumbRes());
            // The copy is a distinct object of the same class and thumbnail that still compares
            // equal, so equality does not rest on identity.
            assertEquals(filter, copy);
            // The rebuilt copy must resolve to the same group as the filter it came from.
            assertEquals(filter.getKey(), manager.getCategoryOfFilter(filter), manager.getCategoryOfFilter(copy));
        }
        // The original filter cannot be rebuilt and yields null instead of a copy.
        assertNull(FilterManager.createFilter(manager.getOriginalFilter(), app));
    }

    @Test
    public void getFilterByKeyFindsEachFilterByItsKeyAndFavouriteEntry() {
        for (CameraFilter filter : allFilters()) {
            assertSame(filter.getKey(), filter, manager.getFilterByKey(filter.getKey()));
            // A key with a numeric prefix and '&' before it must resolve to the very same instance
            // as the bare key.
            assertSame(filter.getKey(), filter, manager.getFilterByKey("1700000000000&" + filter.getKey()));
        }
        // An unknown key falls back to the original filter rather than null.
        assertSame(manager.getOriginalFilter(), manager.getFilterByKey("NoSuchFilter"));
    }

    @Test
    public void favouriteAddedAndRemovedSurvivesANewManager() {
        manager.updateFavorite("Sunset", true);
        manager.updateFavorite("Sketch", true);
        // A new manager must see the favourites the first one saved, so this checks that they
        // persist and are not only held in memory.
        FilterManager reopened = new FilterManager(app);
        assertTrue(reopened.containsFavorite("Sunset"));
        List<String> keys = new ArrayList<>();
        for (CameraFilter filter : reopened.getFilterList(1)) {
            keys.add(filter.getKey());
        }
        assertTrue(keys.containsAll(Arrays.asList("Sunset", "Sketch")));
        // Exactly two, so nothing else is in the favourites group after the two additions.
        assertEquals(2, keys.size());

        reopened.updateFavorite("Sunset", false);
        FilterManager again = new FilterManager(app);
        assertFalse(again.containsFavorite("Sunset"));
        assertTrue(again.containsFavorite("Sketch"));
        // Removing one of two leaves a single favourite, seen again through a third manager.
        assertEquals(1, again.getFavoriteFilters().size());
    }

    @Test
    public void buildFilterChainAddsBlurVignetteAndExposureOnlyWhenSet() {
        CameraPreferences prefs = CameraPreferences.getInstance();
        // HDR and reduction are off so neither adds a filter; the module name decides whether
        // exposure can apply.
        prefs.setHdrMode("Off");
        prefs.setCameraReductionEnabled(false);
        prefs.setModuleName(CameraModuleType.PHOTO.name());
        CameraFilter look = manager.getFilterByKey("Sunset");

        // preferences off: the look alone, whatever the values
        prefs.setBlurEnabled(false);
        prefs.setVignetteEnabled(false);
        // With both preferences off, the call returns the look itself, the same instance, not a
        // chain holding it.
        assertSame(look, FilterManager.buildFilterChain(look, false, false, 0.3f, 0.4f, 0.2f, 30, 70));

        // on, with values set: look, blur, vignette in that order, carrying the values
        prefs.setBlurEnabled(true);
        prefs.setVignetteEnabled(true);
        // Here the sixth argument (0.2f) is the blur value, the seventh (30) the vignette strength
        // and the last (70) the exposure.
        CameraFilter chain = FilterManager.buildFilterChain(look, false, false, 0.3f, 0.4f, 0.2f, 30, 70);
        assertTrue(chain instanceof FilterChain);
        assertEquals(3, chain.getFilters().size());
        assertSame(look, chain.getFilters().get(0));
        assertTrue(chain.getFilters().get(1) instanceof BlurFilter);
        // The vignette's strength is the seventh argument, 30, passed straight through.
        assertEquals(30, ((VignetteFilter) chain.getFilters().get(2)).getStrength());

        // on, but the values unset (negative): the look alone; no exposure outside PRO
        assertSame(look, FilterManager.buildFilterChain(look, false, false, 0.3f, 0.4f, -1f, -1, 70));

        // PRO: exposure only when it differs from the neutral 50 (stills)
        prefs.setModuleName(CameraModuleType.PRO.name());
        // With no look and exposure at the neutral 50 there is nothing to apply, so the result is
        // null rather than an empty chain.
        assertNull(FilterManager.buildFilterChain(null, false, false, 0f, 0f, -1f, -1, 50));
        CameraFilter exposure = FilterManager.buildFilterChain(null, false, false, 0f, 0f, -1f, -1, 70);
        assertTrue(exposure instanceof ExposureFilter);
        // The single exposure filter is returned on its own, not wrapped in a chain, and carries
        // 70 as its strength.
        assertEquals(70, exposure.getStrength());
    }

    @Test
    public void captureChainRebuildsTheChosenFilterWithItsStrengthAndAddsHdrToStillsOnly() {
        CameraPreferences prefs = CameraPreferences.getInstance();
        prefs.setModuleName(CameraModuleType.PHOTO.name());
        prefs.setBlurEnabled(false);
        prefs.setVignetteEnabled(false);
        prefs.setCameraReductionEnabled(false);
        prefs.setHdrMode("Off");
        CameraFilter chosen = manager.getFilterByKey("Lookup3");
        chosen.setStrength(40);

        // The second boolean set true builds the capture chain, which rebuilds the chosen filter
        // as a new object that is still equal and keeps its strength of 40.
        CameraFilter capture = FilterManager.buildFilterChain(chosen, false, true, 0f, 0f, -1f, -1, -1);
        assertNotSame(chosen, capture);
        assertEquals(chosen, capture);
        assertEquals(40, capture.getStrength());

        chosen.setStrength(0); // no strength: nothing to apply
        assertNull(FilterManager.buildFilterChain(chosen, false, true, 0f, 0f, -1f, -1, -1));

        prefs.setHdrMode("On");
        chosen.setStrength(40);
        // With HDR on, the still capture gets the rebuilt filter plus one more, two in all.
        assertEquals(2, FilterManager.buildFilterChain(chosen, false, true, 0f, 0f, -1f, -1, -1).getFilters().size());
        // With the first boolean true, no HDR filter is added and the result equals the chosen
        // filter alone.
        assertEquals(chosen, FilterManager.buildFilterChain(chosen, true, true, 0f, 0f, -1f, -1, -1));
    }
}
