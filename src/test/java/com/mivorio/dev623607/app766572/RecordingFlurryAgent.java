/*
 * Robolectric shadow of FlurryAgent.logEvent whose static list gathers one "id params" string per
 * event the SDK reports as recorded, with params printed by the map's toString. Nothing here
 * clears the list, so entries from earlier calls stay in it.
 */
package com.mivorio.dev623607.app766572;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test shadow of Flurry's agent: each call goes on to the SDK itself, and the events that the SDK
 * answers as recorded are listed.
 */
@Implements(FlurryAgent.class)
public class RecordingFlurryAgent {
    static final List<String> recorded = new ArrayList<>();

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String id, Map<String, String> params) {
        // The @Direct reflector call reaches FlurryAgent's own logEvent; calling
        // FlurryAgent.logEvent here would come back into this shadow and recurse.
        FlurryEventRecordStatus status = reflector(Agent.class).logEvent(id, params);
        if (status == FlurryEventRecordStatus.kFlurryEventRecorded)
            recorded.add(id + " " + params);
        return status;
    }

    @ForType(FlurryAgent.class)
    interface Agent {
        @Static
        @Direct
        FlurryEventRecordStatus logEvent(String id, Map<String, String> params);
    }
}
