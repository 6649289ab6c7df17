package com.weltetia.app.reader.localreading;

/**
 * The reader state of ReaderConfig under the name the PDF reader, the book opener, the sync dialogs
 * and the battery view use; every field and method is ReaderConfig's own.
 */
public class LocalReadingColors extends ReaderConfig {
}
