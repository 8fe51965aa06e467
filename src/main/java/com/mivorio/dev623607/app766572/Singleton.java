/*
 * Holds one instance, created when the nested holder class is first initialized; the constructor
 * is private.
 */
package com.mivorio.dev623607.app766572;

public final class Singleton {
    static final class InstanceHolder {
        public static final Singleton INSTANCE = new Singleton();
    }

    private Singleton() {
    }
}
