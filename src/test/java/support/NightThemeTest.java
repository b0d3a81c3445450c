package support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lb.library.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import theme.ThemeManager;
import themes.NightThemeColors;

/** The night switch is kept: the next start (App restores the theme) comes up in night colours. */
@RunWith(RobolectricTestRunner.class)
public class NightThemeTest {

    @Test
    public void nightChoiceSurvivesARestart() {
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ThemeManager manager = ThemeManager.getInstance();
        manager.setTheme(new NightThemeColors(), true);
        assertFalse(manager.getTheme().isNight());

        NightThemeColors colors = manager.getNightColors();
        manager.setTheme(colors.nightVariant());
        manager.setTheme(new NightThemeColors(), true);
        assertTrue(manager.getTheme().isNight());

        manager.setTheme(manager.getNightColors().dayVariant());
        manager.setTheme(new NightThemeColors(), true);
        assertFalse(manager.getTheme().isNight());
    }
}
