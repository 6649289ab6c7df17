/*
 * Groups int attribute id arrays as public constants. The values from 2130771968 upward run
 * consecutively across the arrays, from tabAttrs through ringAttrs, with no gaps or repeats.
 * iconAttrs, checkAttrs and shadowAttrs each hold the same single value.
 */
package com.weltetia.app.reader;

public final class StyleableIds {
    /**
     * final fixes only the reference; any code holding an array can change its elements, and that
     * change is seen by every other reader.
     */
    public static final int[] tabAttrs = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972};
    public static final int[] titleAttrs = new int[]{2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
    public static final int[] listAttrs = new int[]{2130771978, 2130771979, 2130771980, 2130771981, 2130771982,
            2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990,
            2130771991, 2130771992, 2130771993, 2130771994, 2130771995};
    public static final int[] chipAttrs = new int[]{2130771996};
    public static final int[] iconAttrs = new int[]{16842828};
    public static final int[] checkAttrs = new int[]{16842828};
    /**
     * Mixes two values outside the consecutive run with one from it, placed last.
     */
    public static final int[] textAttrs = new int[]{16842976, 16843049, 2130771997};
    public static final int[] pageAttrs = new int[]{2130771998, 2130771999, 2130772000, 2130772001, 2130772002};
    public static final int[] pagerAttrs = new int[]{2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
            2130772008, 2130772009, 2130772010};
    /**
     * Zero-length, so any index into it throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] emptyAttrs = new int[0];
    public static final int[] badgeAttrs = new int[]{2130772011};
    public static final int[] shadowAttrs = new int[]{16842828};
    public static final int[] ringAttrs = new int[]{2130772012};
}
