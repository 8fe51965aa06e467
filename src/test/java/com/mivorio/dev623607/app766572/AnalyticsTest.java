/*
 * Runs the app from launch to a detail screen under a Flurry shadow that records events. It then
 * checks the three events that result: the launch and one page view for each screen.
 */
package com.mivorio.dev623607.app766572;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * Flurry starts once per sandbox: this class's own configuration gives it a sandbox of its own,
 * and its one test starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RecordingFlurryAgent.class, instrumentedPackages = "com.flurry.android")
public class AnalyticsTest {
    /**
     * Every recorded event carries the package as a parameter, as the expected strings show.
     */
    static final String PACKAGE = "package_name=com.mivorio.dev623607.app766572";

    @Test
    public void sessionStartsWithAppLaunchAndEachScreenLogsAPageView() throws Exception {
        DetailTest.openFromGrid(0);
        // The test waits until the session is active and exactly three events are in, because
        // neither is there when the screens open.
        Host.until(() -> FlurryAgent.isSessionActive() && RecordingFlurryAgent.recorded.size() == 3);
        assertTrue(RecordingFlurryAgent.recorded.contains("app_launch {" + PACKAGE + "}"));
        assertTrue(RecordingFlurryAgent.recorded.contains("page_view {activity_type=Photo Index, " + PACKAGE + "}"));
        assertTrue(RecordingFlurryAgent.recorded.contains("page_view {activity_type=Photo, " + PACKAGE + "}"));
    }
}
