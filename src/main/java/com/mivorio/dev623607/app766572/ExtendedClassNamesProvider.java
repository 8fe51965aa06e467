/*
 * Subtype of ClassNamesProvider that declares no members of its own.
 */
package com.mivorio.dev623607.app766572;

public interface ExtendedClassNamesProvider extends ClassNamesProvider {
}
