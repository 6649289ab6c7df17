/*
 * Two states of the file list: View for plain browsing and Pick for selecting files with
 * checkboxes.
 */
package com.weltetia.app.reader.activity;

public enum BrowseMode {
    View,
    Pick,
}
