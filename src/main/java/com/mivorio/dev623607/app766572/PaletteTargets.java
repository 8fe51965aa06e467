package com.mivorio.dev623607.app766572;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets over the whole lightness and saturation range, each aiming at its own
 * lightness and saturation. Their weights sum to exactly 1, so Palette's normalisation leaves
 * them, and so SerializablePalette's keys, unchanged.
 */
final class PaletteTargets {
    static final Target ALPHA = create(0.2f, 0.25f);
    static final Target BETA = create(0.2f, 0.75f);
    static final Target GAMMA = create(0.4f, 0.25f);
    static final Target DELTA = create(0.4f, 0.75f);
    static final Target EPSILON = create(0.6f, 0.25f);
    static final Target ZETA = create(0.6f, 0.75f);
    static final Target ETA = create(0.8f, 0.25f);
    static final Target THETA = create(0.8f, 0.75f);

    private static Target create(float lightness, float saturation) {
        return new Target.Builder()
                .setMinimumLightness(0f)
                .setTargetLightness(lightness)
                .setMaximumLightness(1f)
                .setMinimumSaturation(0f)
                .setTargetSaturation(saturation)
                .setMaximumSaturation(1f)
                .setSaturationWeight(0.25f)
                .setLightnessWeight(0.5f)
                .setPopulationWeight(0.25f)
                .build();
    }
}
