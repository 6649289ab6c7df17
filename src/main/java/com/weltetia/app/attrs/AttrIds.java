/*
 * Holds one integer resource identifier as a static constant, set once in the static initializer.
 */
package com.weltetia.app.attrs;

public final class AttrIds {
    public static final int id;

    static {
        id = 2130903093;
    }
}
