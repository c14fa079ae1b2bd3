/*
 * Checks that CKOpenUDIDService hands other apps the OpenUDID that CKMain.onCreate stored. It also
 * checks that, with nothing stored, each new install makes a different ID.
 */
package com.ck.lib.tool.openudid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.ck.lib.main.CKMain;
import com.ck.lib.tool.localsave.CKLocalSaveMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Another app bound to the service gets the OpenUDID that the CK init made and stored. */
@RunWith(RobolectricTestRunner.class)
public class CKOpenUDIDServiceTest {

    @Test
    public void boundClientGetsTheStoredOpenUdid() throws RemoteException {
        CKMain.getInstance().onCreate(Robolectric.buildActivity(Activity.class).setup().get(), null);
        String id = CKOpenUDIDServiceConnecion.getOpenUDID();
        assertNotNull(id);

        // The service is bound with the OpenUDID action, and the call is made straight on the
        // returned binder.
        IBinder binder = Robolectric.setupService(CKOpenUDIDService.class).onBind(new Intent("org.OpenUDID.GETUDID"));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The client writes an int; the reply holds that int echoed back, followed by the ID
        // string.
        data.writeInt(42);
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        assertEquals(42, reply.readInt());
        assertEquals(id, reply.readString());
    }

    @Test
    public void withoutTheServiceEachDeviceMakesItsOwnId() {
        // Each call starts from a cleared state, so equal results would mean the ID does not
        // differ between installs.
        assertNotEquals(newDeviceId(), newDeviceId());
    }

    /** The device ID that a new install makes before the CK init has run. */
    private static String newDeviceId() {
        // Clears the cached ID, the save singleton and the CKLocalSave preferences, so getUDID
        // finds nothing stored and must make a new ID.
        ReflectionHelpers.setStaticField(CKOpenUDIDServiceConnecion.class, "_m_sOpenUDID", null);
        ReflectionHelpers.setStaticField(CKLocalSaveMgr.class, "_m_cInstance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("CKLocalSave", Activity.MODE_PRIVATE).edit().clear().commit();
        return CKOpenUDIDMgr.getInstance().getUDID(activity);
    }
}
