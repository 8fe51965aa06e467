/*
 * Holds the State enum with four playback phases: stopped, preparing, playing and paused.
 */
package com.mivorio.dev623607.app766572;

public final class Playback {
    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
