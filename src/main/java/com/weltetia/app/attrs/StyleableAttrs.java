/*
 * Publishes three static integer arrays of attribute identifiers: the item array holds five
 * entries and the other two hold one each.
 */
package com.weltetia.app.attrs;

public final class StyleableAttrs {
    public static final int[] indicatorAttrs =
        {2130771996};

    public static final int[] itemAttrs =
        {2130771998, 2130771999, 2130772000, 2130772001, 2130772002};

    public static final int[] groupAttrs =
        {2130772011};
}
