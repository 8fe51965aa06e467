// Stand-in for the ad service's settings, which is not rebuilt here: the placements the screens name.
package com.mivorio.dev623607.app766572;

public final class AdSettings {
    public enum Placement {
        CONTENT
    }
}
