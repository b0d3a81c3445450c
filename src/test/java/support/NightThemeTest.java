package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lb.library.ActivityTracker;
import com.prisario.gallery.module.theme.view.ColorTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import theme.ThemeManager;
import themes.NightThemeColors;

/**
 * The night switch repaints the open themed views and is kept: the next start (App restores
 * the theme) comes up in night colours.
 */
@RunWith(RobolectricTestRunner.class)
public class NightThemeTest {

    @Test
    public void nightChoiceRepaintsViewsAndSurvivesARestart() throws InterruptedException {
        // The manifest's App sets the theme in its background start: let that end first.
        for (int i = 0; i < 500 && !ActivityTracker.getInstance().isAppReady(); i++) {
            Thread.sleep(10);
        }
        ThemeManager manager = ThemeManager.getInstance();
        manager.setTheme(new NightThemeColors(), true);
        assertFalse(manager.getTheme().isNight());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ColorTextView text = new ColorTextView(screen);
        screen.setContentView(text);
        assertEquals(manager.getNightColors().dayVariant().getTextColor(), text.getCurrentTextColor());

        NightThemeColors colors = manager.getNightColors();
        manager.setTheme(colors.nightVariant());
        assertEquals(colors.nightVariant().getTextColor(), text.getCurrentTextColor());
        manager.setTheme(new NightThemeColors(), true);
        assertTrue(manager.getTheme().isNight());

        manager.setTheme(manager.getNightColors().dayVariant());
        manager.setTheme(new NightThemeColors(), true);
        assertFalse(manager.getTheme().isNight());
    }
}
