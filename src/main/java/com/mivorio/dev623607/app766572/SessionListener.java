package com.mivorio.dev623607.app766572;

import com.flurry.android.a;
import com.flurry.android.b;

import java.util.HashMap;
import java.util.Map;

final class SessionListener implements b {

    @Override
    public void a() {
        // The package name is passed here as a key-value pair and again as an app_launch event
        // parameter.
        a.a("package_name", "com.mivorio.dev623607.app766572");
        Map<String,String> params = new HashMap<String,String>();
        params.put("package_name", "com.mivorio.dev623607.app766572");
        a.a("app_launch", params);
    }
}
