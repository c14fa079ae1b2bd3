/*
 * Writes one value of each supported type (int, long, float, String, Boolean) through the
 * singleton. It reads them back through a separately constructed instance on another activity,
 * proving the values live in storage that a new instance also sees. The static singleton is
 * cleared first, so getInstance does not reuse an instance from an earlier test.
 */
package com.solsaVex.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** SDKLocalSaveMgrByVK keeps each type for a later instance (a later start of the game). */
@RunWith(RobolectricTestRunner.class)
public class SDKLocalSaveMgrByVKTest {

    @Before
    public void freshProcess() {
        // Resets the singleton, so getInstance builds an instance on this test's own activity.
        ReflectionHelpers.setStaticField(SDKLocalSaveMgrByVK.class, "_m_cInstance", null);
    }

    @Test
    public void eachTypeIsKeptForALaterInstance() {
        SDKLocalSaveMgrByVK save = SDKLocalSaveMgrByVK.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        save.setValue("level", 12);
        // 9000000000 is beyond the int range, so this checks that long values are kept at full
        // width.
        save.setValue("gold", 9000000000L);
        save.setValue("volume", 0.75f);
        save.setValue("token", "t0k3n");
        save.setValue("linked", Boolean.TRUE);

        // A new instance, not the singleton, performs the reads.
        SDKLocalSaveMgrByVK later = new SDKLocalSaveMgrByVK(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(12, later.getInt("level"));
        assertEquals(9000000000L, later.getLong("gold"));
        // A zero delta means the float must round-trip exactly.
        assertEquals(0.75f, later.getFloat("volume"), 0f);
        assertEquals("t0k3n", later.getString("token"));
        assertTrue(later.getBool("linked"));
    }
}
