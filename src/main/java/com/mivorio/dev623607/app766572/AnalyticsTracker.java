package com.mivorio.dev623607.app766572;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Each log call checks the same condition that isEnabled reports, so nothing is built or sent
 * while it is false.
 */
public final class AnalyticsTracker {

    public static boolean isEnabled() { return a.a(); }

    public static void stopSession() { if (a.a()) a.b(); }

    public static void logBannerAd() {
        if (a.a()) {
            Map<String,String> params = new HashMap<String,String>();
            params.put("package_name", "com.mivorio.dev623607.app766572");
            a.a("banner_ad", params);
        }
    }

    public static void logPageView(String activity_type) {
        if (a.a()) {
            Map<String,String> params = new HashMap<String,String>();
            params.put("package_name", "com.mivorio.dev623607.app766572");
            // Null or empty activity types are left out rather than sent as a blank value.
            if (activity_type != null && !activity_type.equals(""))
                params.put("activity_type", activity_type);
            a.a("page_view", params);
        }
    }
}
