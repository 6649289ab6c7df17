/*
 * One font map entry: its index, key and installed font file path.
 */
package com.weltetia.app.reader.plugin.pdf;

public class Fontmap {
    public int m_index = -1;
    public String m_key = null;
    public String m_path = null;
}
