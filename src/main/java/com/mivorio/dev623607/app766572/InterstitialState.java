/*
 * Plain int codes rather than an enum, returned by getAdState; AdsTest runs each value against the
 * helper's rules.
 */
package com.mivorio.dev623607.app766572;

/**
 * When an action waiting on an interstitial ad runs; see InterstitialHelperBase.
 */
final class InterstitialState {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_SHOWN = 2;
    static final int ON_SHOWN_OR_FAILED = 3;
}
