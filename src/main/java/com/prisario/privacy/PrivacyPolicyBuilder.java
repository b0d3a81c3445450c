package com.prisario.privacy;

import java.util.Locale;

/** What the privacy policy screen shows: its title and the page, with a Chinese page for zh. */
public class PrivacyPolicyBuilder {
    String title;
    String url;
    String chineseUrl;

    public PrivacyPolicyBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PrivacyPolicyBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public PrivacyPolicyBuilder setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
        return this;
    }

    /** The page for the given language: the Chinese one for zh when there is one. */
    String getUrl(Locale locale) {
        if (chineseUrl != null && locale != null && "zh".equals(locale.getLanguage())) {
            return chineseUrl;
        }
        return url;
    }
}
