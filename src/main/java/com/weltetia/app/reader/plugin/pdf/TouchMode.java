/*
 * With HIGHLIGHT, link boxes are drawn; with INHIBIT, taps skip the link hit test.
 */
package com.weltetia.app.reader.plugin.pdf;

enum TouchMode {

    DEFAULT,
    HIGHLIGHT,
    INHIBIT;
}
