/*
 * Flurry listener that, when a session starts, sets package_name as a session property and logs an
 * app_launch event carrying the same package_name parameter.
 */
package com.mivorio.dev623607.app766572;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

final class SessionListener implements FlurryAgentListener {

    @Override
    public void onSessionStarted() {
        FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev623607.app766572");
        Map<String,String> params = new HashMap<String,String>();
        params.put("package_name", "com.mivorio.dev623607.app766572");
        FlurryAgent.logEvent("app_launch", params);
    }
}
