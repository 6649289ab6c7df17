/*
 * Runs a SAX parse of an XML string into the caller's handler and returns that same handler for
 * reading results; null arguments skip parsing, and a SAXException is only printed.
 */
package com.unionpay.upomp.bypay.other;

import android.util.Xml;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlParser {
    public static String xmlSource;

    public static final DefaultHandler parseXml(String xml, DefaultHandler defaultHandler) {
        if(xml != null && defaultHandler != null) {
            try {
                Xml.parse(xml, defaultHandler);
            } catch (SAXException ex) {
                ex.printStackTrace();
            }
        }

        return defaultHandler;
    }
}
