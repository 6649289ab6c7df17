/*
 * Supplies a null placeholder object and a fixed two-byte array.
 */
package com.weltetia.app.reader.client;

public final class Placeholders {

    public static Object getPlaceholder() {
        return null;
    }

    public static final byte[] tokenBytes = {
            0x47, 0x44
    };

}
