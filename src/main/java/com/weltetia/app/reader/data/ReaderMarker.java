/*
 * Declares no methods; implementing it only adds this type.
 */
package com.weltetia.app.reader.data;

public interface ReaderMarker
{
}
