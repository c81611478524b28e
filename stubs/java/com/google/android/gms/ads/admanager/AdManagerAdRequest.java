// Stand-in for the Google Mobile Ads SDK (not served): an Ad Manager request with custom targeting.
package com.google.android.gms.ads.admanager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdManagerAdRequest {
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(Map<String, String> customTargeting) { this.customTargeting = customTargeting; }

    /**
     * Returns a map copy here; the Ads SDK returns custom targeting as a Bundle.
     */
    public Map<String, String> getCustomTargeting() { return new LinkedHashMap<>(customTargeting); }

    public static final class Builder {
        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() { return new AdManagerAdRequest(new LinkedHashMap<>(customTargeting)); }
    }
}
