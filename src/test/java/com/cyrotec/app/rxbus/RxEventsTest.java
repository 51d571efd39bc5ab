/*
 * Drives the RxEvents singleton through subscribe, sticky post, binding, sticky removal and
 * unbinding in one sequence, checking what each Receiver collected. Receiver tags one method live
 * and one sticky; onLoggedIn is package-private, so binding is expected to reach non-public
 * methods too.
 */
package com.cyrotec.app.rxbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxEventsTest {

    public static class Receiver {
        final List<String> got = new ArrayList<>();

        @Receive(tag = "city_changed")
        public void onCityChanged(String city) {
            got.add("live:" + city);
        }

        @Receive(tag = "user_logged_in", isSticky = true)
        void onLoggedIn(String user) {
            got.add("sticky:" + user);
        }
    }

    /** Posts reach subscribers and bound @Receive methods of their tag; a sticky one reaches later binders until removed. */
    @Test
    public void postStickyAndRemoveReachSubscribersAndBoundReceivers() {
        RxEvents bus = RxEvents.getInstance();
        List<String> subscribed = new ArrayList<>();
        bus.asObservable(String.class, "city_changed").subscribe(subscribed::add);

        // Posted before any receiver is bound; it reaches the receiver at bind time, so
        // "sticky:alice" comes first in its list.
        bus.postSticky("user_logged_in", "alice");
        Receiver receiver = new Receiver();
        UnBinder unBinder = bus.binding(receiver);
        bus.post("city_changed", "Shanghai");
        // No subscriber or receiver uses this tag, so nothing may record it.
        bus.post("other_tag", "Beijing");

        assertEquals(Arrays.asList("sticky:alice", "live:Shanghai"), receiver.got);
        assertEquals(Arrays.asList("Shanghai"), subscribed);

        bus.removeStickyEvent("user_logged_in");
        Receiver late = new Receiver();
        bus.binding(late);
        // After removal, a newly bound receiver gets no sticky event.
        assertTrue(late.got.isEmpty());

        unBinder.unbind();
        bus.post("city_changed", "Hangzhou");
        // The unbound receiver stays at its two entries while the later binder gets the new post.
        assertEquals(2, receiver.got.size());
        assertEquals(Arrays.asList("live:Hangzhou"), late.got);
    }
}
