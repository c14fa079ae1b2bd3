/*
 * Reads the device id from the game activity's getSDKConfig("12"), then binds the OpenUDID service
 * with the GETUDID action and makes one call through the binder. The reply must first echo the int
 * the caller wrote, then give the same id string, so a bound client sees the game's own id.
 */
package com.talvilin.crystal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.ck.lib.tool.localsave.CKLocalSaveMgr;
import com.talvilin.google.masterasnov.TalviLinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Another app bound to the service gets the device ID that the game's query 12 gives. */
@RunWith(RobolectricTestRunner.class)
public class TalviLinOpenUDIDServiceTest {

    @Test
    public void boundClientGetsTheGamesDeviceId() throws RemoteException {
        // Clears the local save singleton, so neither the activity nor the service reuses an
        // instance from an earlier test.
        ReflectionHelpers.setStaticField(CKLocalSaveMgr.class, "_m_cInstance", null);
        String id = Robolectric.buildActivity(TalviLinActivity.class).setup().get().getSDKConfig("12");
        // Guards the comparison below: a null id could otherwise match a reply that read back
        // null.
        assertNotNull(id);

        IBinder binder = Robolectric.setupService(TalviLinOpenUDIDService.class).onBind(new Intent("org.OpenUDID.GETUDID"));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // 42 is only a marker; the reply must return it first, which fixes the reply layout as an
        // int and then a string.
        data.writeInt(42);
        // Flags of 0 make a normal two-way call, so the reply is filled before transact returns.
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        assertEquals(42, reply.readInt());
        assertEquals(id, reply.readString());
    }
}
