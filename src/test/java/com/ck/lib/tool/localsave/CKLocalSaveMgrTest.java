/*
 * Checks that each value type CKLocalSaveMgr stores (int, long, float, String, Boolean and a
 * string set) can be read back by a second manager on another activity, as after the game
 * restarts.
 */
package com.ck.lib.tool.localsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** CKLocalSaveMgr keeps each type for a later instance (a later start of the game). */
@RunWith(RobolectricTestRunner.class)
public class CKLocalSaveMgrTest {

    @Before
    public void freshProcess() {
        // Clears the singleton so that getInstance builds a new manager, as in a new process.
        ReflectionHelpers.setStaticField(CKLocalSaveMgr.class, "_m_cInstance", null);
    }

    @Test
    public void eachTypeIsKeptForALaterInstance() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Set<String> heroes = new HashSet<>(Arrays.asList("knight", "mage"));
        CKLocalSaveMgr save = CKLocalSaveMgr.getInstance(game);
        save.setValue("level", 12);
        // 9000000000 is above Integer.MAX_VALUE, so it reads back only if the value is kept as a
        // long.
        save.setValue("gold", 9000000000L);
        save.setValue("volume", 0.75f);
        save.setValue("name", "Aino");
        save.setValue("music", Boolean.TRUE);
        save.setValue("heroes", heroes);

        // Built directly rather than through getInstance, so it shares nothing with save except
        // the storage behind it.
        CKLocalSaveMgr later = new CKLocalSaveMgr(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(12, later.getInt("level"));
        assertEquals(9000000000L, later.getLong("gold"));
        assertEquals(0.75f, later.getFloat("volume"), 0f);
        assertEquals("Aino", later.getString("name"));
        assertTrue(later.getBool("music"));
        assertEquals(heroes, later.getList("heroes"));
    }
}
