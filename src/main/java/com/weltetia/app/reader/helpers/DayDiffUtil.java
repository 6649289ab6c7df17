/*
 * Tells whether two millisecond times are at least one day (86400000 ms) apart in either order.
 * The division truncates, so a 23-hour gap gives false.
 */
package com.weltetia.app.reader.helpers;

public final class DayDiffUtil
{
  public static boolean isAtLeastOneDayApart(long paramLong1, long paramLong2)
  {
    return Math.abs((paramLong1 - paramLong2) / 86400000L) >= 1L;
  }
}
