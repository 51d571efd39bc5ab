/*
 * Drives a ViewPager with fragments, keeping each page's fragment in the FragmentManager under a
 * tag built from the container id and the item id. The pager calls startUpdate, then
 * instantiateItem and destroyItem, which add, attach or detach fragments in one shared
 * transaction, then setPrimaryItem, and finally finishUpdate, which commits that transaction at
 * once. setPrimaryItem moves the menu visibility, the user-visible hint and the PageEventFragment
 * visibility flag to the current page. The lifecycle methods and makeFragmentName first offer the
 * call to PatchProxy and return early when it reports the call as handled.
 */
package com.cyrotec.app.stat.pageevent;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Fragment pager adapter that attaches and detaches fragments by tag.
 * <p>When using this adapter the host ViewPager must have a valid ID set.</p>
 * ------------------
 *  <p>说明:添加PageEventFragment的处理</p>
 * ------------------
 */
public abstract class YmtFragmentPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "YmtFragmentPagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager fragmentManager;
    /**
     * Open transaction that collects adds, attaches and detaches between startUpdate and
     * finishUpdate; null when nothing is pending.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * Page currently marked visible; newly created or reattached pages are hidden unless they are
     * this one.
     */
    private Fragment currentPrimaryItem = null;


    public YmtFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    public void startUpdate(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 2477, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fragments are added under, and tagged with, the container's id, so a pager without an id
        // cannot host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 2478, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (proxy.isSupported) {
            return (Object) proxy.result;
        }
        // Opened lazily, so the instantiate and destroy calls of one update share a single
        // transaction.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // A fragment detached earlier stays in the manager under its tag, so it is reattached
        // instead of recreated.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            // Only reached when no tagged fragment exists, such as the first visit to a position.
            fragment = getItem(position);
            currentTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        // Pages other than the primary start hidden; setPrimaryItem later makes the chosen one
        // visible.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            if (fragment instanceof PageEventFragment) {
                ((PageEventFragment) fragment).setViewPagerVisible(false);
            }
        }
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 2479, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Detach rather than remove: the view is torn down, but the fragment and its tag survive
        // for instantiateItem to reattach.
        currentTransaction.detach((Fragment) object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 2480, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        Fragment fragment = (Fragment) object;
        // Passing the same page again does nothing, so the flags are not toggled repeatedly.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
                if (currentPrimaryItem instanceof PageEventFragment) {
                    ((PageEventFragment) currentPrimaryItem).setViewPagerVisible(false);
                }
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
                if (fragment instanceof PageEventFragment) {
                    ((PageEventFragment) fragment).setViewPagerVisible(true);
                }
            }
            // Recorded even when null, which clears the primary page.
            currentPrimaryItem = fragment;
        }
    }

    public void finishUpdate(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 2481, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        if (currentTransaction != null) {
            // Runs the pending changes synchronously and tolerates being called after state is
            // saved; clearing the field lets the next update open a fresh transaction.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, object}, this, changeQuickRedirect, false, 2482, new Class[]{View.class, Object.class}, Boolean.TYPE);
        // A page owns a view when that view is the fragment's root view.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : ((Fragment) object).getView() == view;
    }

    /**
     * No adapter state is kept; fragments the manager restores are found again by tag in
     * instantiateItem.
     */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Return a unique identifier for the item at the given position.
     * <p>
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(viewId), new Long(id)}, null, changeQuickRedirect, true, 2483, new Class[]{Integer.TYPE, Long.TYPE}, String.class);
        // Tag format shared by add and lookup; for example, viewId 5 and id 2 give
        // android:switcher:5:2, and overriding getItemId changes the last part.
        return proxy.isSupported ? (String) proxy.result : "android:switcher:" + viewId + ":" + id;
    }
}
