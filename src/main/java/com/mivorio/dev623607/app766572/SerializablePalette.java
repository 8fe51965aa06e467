/*
 * Makes a Palette serializable. It writes the swatches as rgb/population int pairs and each target
 * as a string key built from that target's settings. On read it rebuilds a Palette from those
 * swatches and the same targets. Keys are resolved through a static registry of the six built-in
 * targets and eight PaletteTargets, so a target is restored only if its settings equal one of
 * those fourteen.
 */
package com.mivorio.dev623607.app766572;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable {
    /**
     * Key-to-Target lookup filled once at class load. If two targets had identical settings, they
     * would share one key, and the later put would replace the earlier.
     */
    private final static Map<String, Target> REGISTRY;

    static {
        REGISTRY = new HashMap<>();
        REGISTRY.put(keyOf(Target.VIBRANT), Target.VIBRANT);
        REGISTRY.put(keyOf(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        REGISTRY.put(keyOf(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        REGISTRY.put(keyOf(Target.MUTED), Target.MUTED);
        REGISTRY.put(keyOf(Target.DARK_MUTED), Target.DARK_MUTED);
        REGISTRY.put(keyOf(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        REGISTRY.put(keyOf(PaletteTargets.ALPHA), PaletteTargets.ALPHA);
        REGISTRY.put(keyOf(PaletteTargets.BETA), PaletteTargets.BETA);
        REGISTRY.put(keyOf(PaletteTargets.GAMMA), PaletteTargets.GAMMA);
        REGISTRY.put(keyOf(PaletteTargets.DELTA), PaletteTargets.DELTA);
        REGISTRY.put(keyOf(PaletteTargets.EPSILON), PaletteTargets.EPSILON);
        REGISTRY.put(keyOf(PaletteTargets.ZETA), PaletteTargets.ZETA);
        REGISTRY.put(keyOf(PaletteTargets.ETA), PaletteTargets.ETA);
        REGISTRY.put(keyOf(PaletteTargets.THETA), PaletteTargets.THETA);
    }

    /**
     * Palette is not Serializable: writeObject and readObject carry its swatches and the keys of
     * its targets instead.
     */
    transient Palette palette;

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * The key is the exclusive flag followed by the nine weight and lightness/saturation values,
     * joined by underscores. It has the shape
     * exclusive_popW_lightW_minL_targetL_maxL_satW_minS_targetS_maxS. Changing any one setting
     * changes the key.
     */
    private static String keyOf(Target target) {
        StringBuilder sb = new StringBuilder();
        sb.append(target.isExclusive());
        sb.append("_" + target.getPopulationWeight());
        sb.append("_" + target.getLightnessWeight());
        sb.append("_" + target.getMinimumLightness());
        sb.append("_" + target.getTargetLightness());
        sb.append("_" + target.getMaximumLightness());
        sb.append("_" + target.getSaturationWeight());
        sb.append("_" + target.getMinimumSaturation());
        sb.append("_" + target.getTargetSaturation());
        sb.append("_" + target.getMaximumSaturation());
        return sb.toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        List<Palette.Swatch> swatches = palette.getSwatches();
        // Stream layout: swatch count, then rgb and population per swatch, then target count and
        // one UTF key per target. readObject reads the same fields in the same order.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(keyOf(target));
        }
    }

    /**
     * Rebuilds the palette from the swatches with the targets looked up in REGISTRY, in their
     * written order, so each target selects the same swatch as before.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        List<Palette.Swatch> swatches = new ArrayList<>();
        // A count of zero, or a negative count, adds no swatches.
        for (int count = in.readInt(); count > 0; count--) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // clearTargets() drops the builder's default targets, so only the targets written to the
        // stream are used.
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        for (int count = in.readInt(); count > 0; count--) {
            builder.addTarget(REGISTRY.get(in.readUTF()));
        }
        palette = builder.generate();
    }
}
