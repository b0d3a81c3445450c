/*
 * Looks up the three-letter ISO country code, first from the context's configured locale and then
 * from the default locale; each failure is logged and skipped, so the result can be null.
 */
package language;

import android.content.Context;

import com.lb.library.LogUtil;

import java.util.Locale;

public class LanguageUtils {
    public static String getIso3Country(Context context) {
        String country = null;
        try {
            country = context.getResources().getConfiguration().locale.getISO3Country();
        } catch (Exception e) {
            LogUtil.e("LanguageUtils", e);
        }
        if (country == null) {
            try {
                country = Locale.getDefault().getISO3Country();
            } catch (Exception e) {
                LogUtil.e("LanguageUtils", e);
            }
        }
        return country;
    }
}
