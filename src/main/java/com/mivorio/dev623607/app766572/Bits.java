/*
 * Tests whether bit 0x8 is set in an int of flags.
 */
package com.mivorio.dev623607.app766572;

public final class Bits {

	public static boolean isFlag8Set(int flags) {
		return (flags & 0x8) != 0;
	}
}
