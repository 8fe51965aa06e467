// Stand-in for the banner ad service, which is not rebuilt here: it shows no banner and leaves
// the ad layout empty.
package com.mivorio.dev623607.app766572;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    public static void setup(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
    }

    public static void refresh() {
    }
}
