/*
 * Implementers hand back a RequestTask from getDatabase.
 */
package com.weltetia.app.reader.data;

import com.weltetia.app.reader.util.RequestTask;

public interface ReaderDbProvider
{
    RequestTask getDatabase();
}
