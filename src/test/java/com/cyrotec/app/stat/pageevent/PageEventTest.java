/*
 * Moves two annotated activities and a fragment through Robolectric lifecycles. It checks the page
 * names, ids and previous-page fields that PageEventActivity and PageEventFragment keep, and the
 * page events written to the pending list of an unstarted UpLogManager. A fragment added to an
 * activity becomes that activity's page fragment, so the activity's full name and id join the two
 * parts. Each page's event reaches the log once the user leaves it, and the next page created
 * reads the left page's names as its last page.
 */
package com.cyrotec.app.stat.pageevent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PageEventTest {

    @PageName("list")
    @PageID("pa")
    public static class ListActivity extends PageEventActivity {
    }

    @PageName("detail")
    @PageID("pb")
    public static class DetailActivity extends PageEventActivity {
    }

    /**
     * There is no PageName here; the constructor sets the name instead, and it is joined after the
     * host's name as list$offer.
     */
    @PageID("pf")
    public static class OfferFragment extends PageEventFragment {
        public OfferFragment() {
            setCustomPageName("offer");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare view is enough for the fragment to attach and count as a visible page.
            return new View(inflater.getContext());
        }
    }

    /** The page events the stat log holds until its reporter starts. */
    @SuppressWarnings("unchecked")
    private static List<LogEntity> statLog() throws Exception {
        // Reads the private pendingEntries field by reflection on every call, so it follows
        // whichever instance getInstance returns at that moment.
        Field field = UpLogManager.class.getDeclaredField("pendingEntries");
        field.setAccessible(true);
        return (List<LogEntity>) field.get(UpLogManager.getInstance());
    }

    @Test
    public void pagesReportNameIdAndPreviousPageAsTheUserMoves() throws Exception {
        // A fresh, unstarted manager: an earlier test may have started the singleton's reporter.
        Field instance = UpLogManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup runs create, start and resume, so the list page is already current when the
        // fragment is added.
        ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class).setup();
        OfferFragment offer = new OfferFragment();
        // commitNow attaches the fragment synchronously, so its visibility and the activity's
        // pageEventFragment can be checked straight after.
        list.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, offer).commitNow();
        assertTrue(offer.isPageVisible());
        assertSame(offer, list.get().pageEventFragment);
        // Names join with $ and ids join with a dot, host first, giving list$offer and pa.pf.
        assertEquals("list$offer", list.get().getAllPageName());
        assertEquals("pa.pf", list.get().getAllPageId());

        // Leaving the list for the detail page: the fragment's page ends in the stat log and the
        // detail page names the list page as the one before it.
        list.pause();
        // The detail page is created after the list page's pause, and it is in this order that it
        // picks up the list page as its last page.
        ActivityController<DetailActivity> detailPage = Robolectric.buildActivity(DetailActivity.class).setup();
        DetailActivity detail = detailPage.get();
        assertEquals("list$offer", detail.getLastPageName());
        assertEquals("pa.pf", detail.getLastPageId());
        // The last ref_ext is the fragment's name alone, without the host's part.
        assertEquals("offer", detail.getLastRefExt());
        assertEquals("detail", detail.getAllPageName());
        // Only the fragment's page has been logged so far; the list activity, which holds a page
        // fragment, has written no entry of its own.
        assertEquals(1, statLog().size());
        JSONObject offerEvent = new JSONObject(statLog().get(0).getPayload());
        assertEquals("list$offer", offerEvent.getString("page_name"));
        assertEquals("pa.pf", offerEvent.getString("xpage_name"));

        // An activity without a page fragment reports its own page, with the page before it.
        detailPage.pause();
        assertEquals(2, statLog().size());
        JSONObject detailEvent = new JSONObject(statLog().get(1).getPayload());
        assertEquals("detail", detailEvent.getString("page_name"));
        // ref is the previous page's full name, taken from the list page that was left earlier.
        assertEquals("list$offer", detailEvent.getString("ref"));
    }
}
