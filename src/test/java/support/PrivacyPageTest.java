/*
 * Runs with a Chinese device configuration and reads the URL that the privacy page's WebView
 * loads. While the setting provider returns false, the device language applies and the Chinese URL
 * is expected; while it returns true, the default URL is expected. shownUrl() catches the intent
 * that PrivacyPolicyActivity.open started on the application and builds the activity from it.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.view.ViewGroup;

import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import locale.LocaleUtil;

/** The privacy row opens the policy page, the Chinese one when the app is in Chinese. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PrivacyPageTest {
    @After
    public void tearDown() {
        // Clears the provider so later tests see the default setting.
        LocaleUtil.setSettingProvider(null);
    }

    @Test
    public void opensThePageForTheAppLanguage() {
        PrivacyPolicyBuilder builder = new PrivacyPolicyBuilder().setTitle("Privacy policy")
                .setUrl("https://privacy.example/camera/AppPrivacy.html")
                .setChineseUrl("https://privacy.example/camera/AppPrivacy_cn.html");
        LocaleUtil.setSettingProvider(() -> false);
        assertEquals("https://privacy.example/camera/AppPrivacy_cn.html", shownUrl(builder));
        LocaleUtil.setSettingProvider(() -> true);
        assertEquals("https://privacy.example/camera/AppPrivacy.html", shownUrl(builder));
    }

    private static String shownUrl(PrivacyPolicyBuilder builder) {
        PrivacyPolicyActivity.open(RuntimeEnvironment.getApplication(), builder);
        // Takes the intent that open() started, so the activity is built exactly as it was
        // launched.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Finds the WebView by position, as the second child of the content view's first child, so
        // a change to the page layout breaks this lookup.
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
