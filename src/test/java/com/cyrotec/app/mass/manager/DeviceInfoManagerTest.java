package com.cyrotec.app.mass.manager;

import android.os.Build;

import com.cyrotec.app.mass.manager.ymtinternal.entity.DeviceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoManagerTest {

    /** A new manager with a new DeviceInfo, which has nothing cached. */
    private static DeviceInfoManager newManager() throws Exception {
        Field field = DeviceInfoManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return DeviceInfoManager.getDeviceInfoManager();
    }

    @Test
    public void deviceIdAndUuidAreMadeOnceAndStayTheSameForANewManager() throws Exception {
        DeviceInfoManager manager = newManager();
        // No valid IMEI and no SD card: a random 45-character id kept in the preferences.
        String deviceId = manager.getDeviceCode();
        assertEquals(45, deviceId.length());
        String uuid = manager.getUuid();
        assertEquals(36, uuid.length());
        assertNotEquals(deviceId, uuid);

        DeviceInfoManager again = newManager();
        assertEquals(deviceId, again.getDeviceCode());
        assertEquals(uuid, again.getUuid());

        // The SD-card id file is written from the default_prefs template and read back.
        manager.writeFakeDeviceId("7QK2Z");
        assertEquals("7QK2Z", newManager().readFakeDeviceId());

        DeviceEntity description = (DeviceEntity) again.getDeviceIdentifier();
        assertSame(description, again.getDeviceIdentifier());
        assertEquals(Build.MODEL, description.model);
    }
}
