package com.getui.gs.ias.entities;

/** A visible fragment found while resolving the page key, with its child fragment manager. */
public class FragmentInfo {
    private final String name;
    private final boolean viewPager;
    private final Object childManager;

    public FragmentInfo(String name, boolean viewPager, Object childManager) {
        this.name = name;
        this.viewPager = viewPager;
        this.childManager = childManager;
    }

    public String getName() { return name; }
    public boolean isViewPager() { return viewPager; }
    public Object getChildManager() { return childManager; }
}
