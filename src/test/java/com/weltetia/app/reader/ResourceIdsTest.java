/*
 * Looks up, through the app's resources, the entry names behind chosen slots of StyleableIds' int
 * arrays, so a slot that holds another attribute's id fails by name.
 */
package com.weltetia.app.reader;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The attribute ids that the views read by number must name the attributes they mean. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {
    @Test
    public void numberedAttributesResolveToTheirNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("itemWidth", res.getResourceEntryName(StyleableIds.tabAttrs[0]));
        // Slot 2, not 0: the check covers positions inside an array too.
        assertEquals("autoCount", res.getResourceEntryName(StyleableIds.titleAttrs[2]));
        assertEquals("tabMode", res.getResourceEntryName(StyleableIds.ringAttrs[0]));
    }
}
