package com.mivorio.dev623607.app766572;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SerializablePalette implements Serializable {
    /**
     * Static, so it is never serialized. A later put overwrites an earlier entry whose key is
     * identical.
     */
    private final static Map<String, android.support.v7.d.c> REGISTRY;

    static {
        REGISTRY = new HashMap<>();
        REGISTRY.put(keyOf(android.support.v7.d.c.b), android.support.v7.d.c.b);
        REGISTRY.put(keyOf(android.support.v7.d.c.a), android.support.v7.d.c.a);
        REGISTRY.put(keyOf(android.support.v7.d.c.c), android.support.v7.d.c.c);
        REGISTRY.put(keyOf(android.support.v7.d.c.e), android.support.v7.d.c.e);
        REGISTRY.put(keyOf(android.support.v7.d.c.f), android.support.v7.d.c.f);
        REGISTRY.put(keyOf(android.support.v7.d.c.d), android.support.v7.d.c.d);
        REGISTRY.put(keyOf(PaletteTargets.ALPHA), PaletteTargets.ALPHA);
        REGISTRY.put(keyOf(PaletteTargets.BETA), PaletteTargets.BETA);
        REGISTRY.put(keyOf(PaletteTargets.GAMMA), PaletteTargets.GAMMA);
        REGISTRY.put(keyOf(PaletteTargets.DELTA), PaletteTargets.DELTA);
        REGISTRY.put(keyOf(PaletteTargets.EPSILON), PaletteTargets.EPSILON);
        REGISTRY.put(keyOf(PaletteTargets.ZETA), PaletteTargets.ZETA);
        REGISTRY.put(keyOf(PaletteTargets.ETA), PaletteTargets.ETA);
        REGISTRY.put(keyOf(PaletteTargets.THETA), PaletteTargets.THETA);
    }

    android.support.v7.d.b palette;

    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * Joins ten fields with underscores in a fixed order. Reordering them changes every key.
     */
    private static String keyOf(android.support.v7.d.c swatch) {
        StringBuilder sb = new StringBuilder();
        sb.append(swatch.j);
        sb.append("_" + swatch.i[2]);
        sb.append("_" + swatch.i[1]);
        sb.append("_" + swatch.h[0]);
        sb.append("_" + swatch.h[1]);
        sb.append("_" + swatch.h[2]);
        sb.append("_" + swatch.i[0]);
        sb.append("_" + swatch.g[0]);
        sb.append("_" + swatch.g[1]);
        sb.append("_" + swatch.g[2]);
        return sb.toString();
    }
}
