/*
 * Times clicks with 20 ms between them to check that the interval passed to isFastDoubleClick
 * decides whether a click counts as fast.
 */
package com.ck.lib.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A click within the interval of the last slow click is fast; one after it is slow. */
@RunWith(RobolectricTestRunner.class)
public class CKFastDoubleClickMgrTest {

    @Before
    @After
    public void freshProcess() {
        // Clearing the singleton before and after each test drops the time of the last click, so
        // the first click here is not measured against an earlier one.
        ReflectionHelpers.setStaticField(CKFastDoubleClickMgr.class, "_m_cInstance", null);
    }

    @Test
    public void tellsFastFromSlowClicks() throws InterruptedException {
        CKFastDoubleClickMgr clicks = CKFastDoubleClickMgr.getInstance();
        assertFalse("the first click", clicks.isFastDoubleClick(60000));
        Thread.sleep(20);
        // 20 ms after the first click is within 60000 ms, so the click is fast.
        assertTrue(clicks.isFastDoubleClick(60000));
        // About 20 ms have passed since the first, slow click, which is more than 10 ms, so this
        // click is slow.
        assertFalse("20 ms after, with a 10 ms interval", clicks.isFastDoubleClick(10));
    }
}
