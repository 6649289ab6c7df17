/*
 * Serializable holder of five public strings: author, cover, format, path and title.
 */
package com.weltetia.app.reader.d;

import java.io.Serializable;

public class ReaderRecord
    implements Serializable
{
    /**
     * A fixed serialVersionUID keeps stored instances readable as long as the class's fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2067522672179207836L;
    public String author;
    public String cover;
    public String format;
    public String path;
    public String title;
}
