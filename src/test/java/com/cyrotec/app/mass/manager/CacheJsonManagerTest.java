/*
 * Checks that CacheJsonManager keeps stored objects in preferences, under the class's full name,
 * and refuses entries that have outlived their lifetime. The test stores an object and rebuilds
 * the singleton, so the read that follows can only come from preferences. It then ages the stored
 * entry and rebuilds once more to see the expired read give null.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.apiEntity.CacheEntity;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CacheJsonManagerTest {

    static class Offer {
        String name;
        int price;
    }

    /** A new manager has nothing in memory and reads the cache from preferences. */
    private static CacheJsonManager newManager() throws Exception {
        // Clearing the private static instance by reflection makes getInstance build a new
        // manager, so no read can be answered from an earlier instance's memory.
        Field field = CacheJsonManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        return CacheJsonManager.getInstance();
    }

    @Test
    public void freshEntryComesBackExpiredOneDoesNot() throws Exception {
        Offer offer = new Offer();
        offer.name = "apple";
        offer.price = 12;
        CacheJsonManager.getInstance().storeObject(offer, 1, 0);

        // The store went through the old instance and this read goes through a new one, so a match
        // proves the entry reached preferences.
        Offer back = newManager().getCached(Offer.class);
        assertEquals("apple", back.name);
        assertEquals(12, back.price);

        // Two minutes pass for the one-minute entry: its stored time moves back.
        String key = Offer.class.getName();
        // The entry is kept as the JSON of a CacheEntity, so editing its lastCacheTime ages it
        // without waiting.
        CacheEntity entity = new Gson().fromJson(BaseAppPreferences.getInstance().getString(key), CacheEntity.class);
        // 2 * 60 * 1000 = 120000 ms, twice the one-minute lifetime, so the entry is a full minute
        // past expiry whatever small delay the test itself adds.
        entity.lastCacheTime -= 2 * 60 * 1000;
        BaseAppPreferences.getInstance().putString(key, new Gson().toJson(entity));

        assertNull(newManager().getCached(Offer.class));
    }
}
