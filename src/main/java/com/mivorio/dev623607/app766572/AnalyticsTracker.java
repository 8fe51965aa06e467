/*
 * Static helpers that report Flurry analytics only while a Flurry session is active, and otherwise
 * do nothing. Each logged event carries the fixed package_name parameter, and stopSession ends the
 * session only when one is running.
 */
package com.mivorio.dev623607.app766572;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {

    public static boolean isEnabled() { return FlurryAgent.isSessionActive(); }

    public static void stopSession() { if (FlurryAgent.isSessionActive()) FlurryAgent.onEndSession(MivorioApplication.getInstance()); }

    public static void logBannerAd() {
        if (FlurryAgent.isSessionActive()) {
            Map<String,String> params = new HashMap<String,String>();
            params.put("package_name", "com.mivorio.dev623607.app766572");
            FlurryAgent.logEvent("banner_ad", params);
        }
    }

    public static void logPageView(String activityType) {
        if (FlurryAgent.isSessionActive()) {
            Map<String,String> params = new HashMap<String,String>();
            params.put("package_name", "com.mivorio.dev623607.app766572");
            // A null or empty type leaves activity_type out, so the event carries only
            // package_name.
            if (activityType != null && !activityType.equals(""))
                params.put("activity_type", activityType);
            FlurryAgent.logEvent("page_view", params);
        }
    }
}
