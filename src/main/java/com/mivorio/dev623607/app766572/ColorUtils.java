/*
 * Color helpers: state-set arrays for Android color state lists, the CIEDE2000 difference between
 * two Lab colors, HSV darkening and a perceived-brightness test.
 */
package com.mivorio.dev623607.app766572;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * A negative attribute id in a state set means that state must be absent, so this set matches
     * views that are not enabled.
     */
    static final int[] STATE_DISABLED = new int[]
            {-android.R.attr.state_enabled};

    static final int[] STATE_FOCUSED = new int[]
            {android.R.attr.state_focused};

    static final int[] STATE_ACTIVATED = new int[]
            {android.R.attr.state_activated};

    static final int[] STATE_PRESSED = new int[]
            {android.R.attr.state_pressed};

    static final int[] STATE_CHECKED = new int[]
            {android.R.attr.state_checked};

    static final int[] STATE_SELECTED = new int[]
            {android.R.attr.state_selected};

    static final int[] STATE_NOT_PRESSED_NOT_FOCUSED = new int[]
            {-android.R.attr.state_pressed, -android.R.attr.state_focused};

    /**
     * An empty state set matches any state, so it works as the last, fallback entry of a state
     * list.
     */
    static final int[] STATE_EMPTY = new int[]{};

    static final int[] STATE_PRESSED_ENABLED = new int[]
            {android.R.attr.state_pressed, android.R.attr.state_enabled};

    static final int[] STATE_FOCUSED_ENABLED = new int[]
            {android.R.attr.state_focused, android.R.attr.state_enabled};

    static final int[] STATE_CHECKED_ENABLED = new int[]
            {android.R.attr.state_checked, android.R.attr.state_enabled};

    static final int[] STATE_SELECTED_ENABLED = new int[]
            {android.R.attr.state_selected, android.R.attr.state_enabled};

    /**
     * Each array holds L, a and b at indexes 0 to 2; extra entries are ignored and shorter arrays
     * throw. Hue angles are in radians and are turned into degrees only for the deltaTheta term.
     */
    public static double deltaE2000(double[] lab1, double[] lab2) {
        double L1 = lab1[0], a1 = lab1[1], b1 = lab1[2];
        double L2 = lab2[0], a2 = lab2[1], b2 = lab2[2];
        double meanLp = (L1 + L2) / 2.0;
        double C1 = Math.sqrt(a1 * a1 + b1 * b1);
        double C2 = Math.sqrt(a2 * a2 + b2 * b2);
        double meanC = (C1 + C2) / 2.0;
        // G stretches the a axis for low-chroma colors: a mean chroma of 0 gives G = 0.5, and
        // large chroma drives G toward 0.
        double G = 0.5 * (1.0 - Math.sqrt(Math.pow(meanC, 7) / (Math.pow(meanC, 7) + Math.pow(25, 7))));
        double a1p = a1 * (1.0 + G);
        double a2p = a2 * (1.0 + G);
        double C1p = Math.sqrt(a1p * a1p + b1 * b1);
        double C2p = Math.sqrt(a2p * a2p + b2 * b2);
        double meanCp = (C1p + C2p) / 2.0;
        double h1p = Math.atan2(b1, a1p) + (Math.atan2(b1, a1p) < 0 ? 2 * Math.PI : 0);
        double h2p = Math.atan2(b2, a2p) + (Math.atan2(b2, a2p) < 0 ? 2 * Math.PI : 0);
        // When hues are more than pi apart the mean is taken across the wrap at 0: hues 0.1 and
        // 6.1 give (6.2 + 2pi) / 2, about 6.24, rather than 3.1.
        double meanHp = Math.abs(h1p - h2p) > Math.PI ? (h1p + h2p + 2 * Math.PI) / 2.0 : (h1p + h2p) / 2.0;
        double T = 1 - 0.17 * Math.cos(meanHp - Math.PI / 6.0) + 0.24 * Math.cos(2 * meanHp) +
                0.32 * Math.cos(3 * meanHp + Math.PI / 30.0) - 0.20 * Math.cos(4 * meanHp - 63.0 * Math.PI / 180.0);
        double deltahp = 0;
        // The hue difference is brought into the range -pi to pi so the shorter way around the
        // circle is used.
        if(Math.abs(h1p - h2p) <= Math.PI) deltahp = h2p - h1p;
        else if(h2p <= h1p) deltahp = h2p - h1p + 2 * Math.PI;
        else deltahp = h2p - h1p - 2 * Math.PI;
        double deltaLp = L2 - L1, deltaCp = C2p - C1p;
        double deltaHp = 2 * Math.sqrt(C1p * C2p) * Math.sin(deltahp / 2.0);
        double SL = 1 + (0.015 * (meanLp - 50) * (meanLp - 50)) / Math.sqrt(20 + (meanLp - 50) * (meanLp - 50));
        double SC = 1 + 0.045 * meanCp;
        double SH = 1 + 0.015 * meanCp * T;
        double deltaTheta = (Math.PI / 6.0) * Math.exp(-((meanHp * 180.0 / Math.PI - 275) / 25) * ((meanHp * 180.0 / Math.PI - 275) / 25));
        double RC = -(2 * Math.sqrt(Math.pow(meanCp, 7) / (Math.pow(meanCp, 7) + Math.pow(25, 7))));
        double RT = RC * Math.sin(2.0 * deltaTheta);
        // kL, kC and kH are the weighting factors, all left at 1.
        double kL = 1, kC = 1, kH = 1;
        double deltaE = Math.sqrt((deltaLp / (kL * SL)) * (deltaLp / (kL * SL)) +
                (deltaCp / (kC * SC)) * (deltaCp / (kC * SC)) +
                (deltaHp / (kH * SH)) * (deltaHp / (kH * SH)) +
                RT * (deltaCp / (kC * SC)) * (deltaHp / (kH * SH)));
        return deltaE;
    }
    public static int darken(int color) {
        // Convert to HSV
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Subtract 20% from the Value
        hsv[2] *= 0.8f;
        // Convert back to a color
        return Color.HSVToColor(hsv);
    }

    public static boolean isDark(int color) {
        // Weighted squared channels approximate perceived brightness, and the color is dark below
        // 130 squared, 16900. White gives 65025 and is not dark; pure green gives 0.691 * 65025,
        // about 44932, and is not dark; pure blue gives about 4422 and is dark. Alpha is ignored.
        return (0.241 * Color.red(color) * Color.red(color) +
                0.691 * Color.green(color) * Color.green(color)
                + 0.068 * Color.blue(color) * Color.blue(color)) < (130 * 130);
    }

}
