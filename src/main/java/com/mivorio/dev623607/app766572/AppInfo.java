/*
 * Reads the app's numeric id from the app_id integer resource.
 */
package com.mivorio.dev623607.app766572;

import android.content.Context;

final class AppInfo {
    static int getAppId(Context context) {
        return context.getResources().getInteger(R.integer.app_id);
    }
}
