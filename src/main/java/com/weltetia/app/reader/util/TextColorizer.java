/*
 * Returns the text as a SpannableStringBuilder with one foreground color span from 0 to its
 * length, so empty text gets a zero-length span.
 */
package com.weltetia.app.reader.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public final class TextColorizer {
  public static SpannableStringBuilder createColoredText(CharSequence plainText) {
    int color = Color.parseColor("#6a645a");
    int end = plainText.length();
    SpannableStringBuilder tempText = new SpannableStringBuilder(plainText);
    ForegroundColorSpan styleSpan = new ForegroundColorSpan(color);
    tempText.setSpan(styleSpan, 0, end, 0);
    return tempText;
  }
}
