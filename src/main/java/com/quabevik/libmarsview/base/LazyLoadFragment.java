/*
 * Base fragment that inflates its own layout, runs subclass setup, and fires onLazyLoad at most
 * once per created view, only when the view exists and the fragment has been marked visible.
 * Visibility comes from setUserVisibleHint or onHiddenChanged, and both are routed to
 * onBecomeVisible and onBecomeHidden. Because visible starts false, a fragment that gets neither
 * call never lazy-loads. onCreateView resets firstLoad so a re-created view loads again, and
 * setForceLoad lets one extra load through at the next trigger.
 */
package com.quabevik.libmarsview.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public abstract class LazyLoadFragment extends BaseFragment {
    
    /**
     * visible starts false, and firstLoad starts true and is reset in each onCreateView. forceLoad
     * is consumed by the next lazy load that fires.
     */
    private boolean viewCreated, firstLoad = true, visible,forceLoad = false;
    private View rootView;
    public String pageTag;
    protected String tag;
    public NBSTraceUnit fragmentTraceUnit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        Log.d(tag, "oncreate");
        Bundle bundle = getArguments();
        // onArgumentsReceived runs only for a non-null, non-empty bundle.
        if (bundle != null && bundle.size() > 0) {
            onArgumentsReceived(bundle);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.quabevik.libmarsview.base.LazyLoadFragment", container);
        // The super result is discarded, and the view comes from getLayoutId instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        Log.d(tag, "oncreateView");
        firstLoad = true;
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            // Inflating with a null parent means the root's layout_ attributes are not applied
            // against the container.
            view = inflater.inflate(layoutId,null);
        } else {
            // A layout id of zero or less is rejected, and the NBS span is ended first so it is
            // not left open.
            IllegalArgumentException exception = new IllegalArgumentException("layout is not a inflate");
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.quabevik.libmarsview.base.LazyLoadFragment");
            throw exception;
        }
        rootView = view;
        // initView runs while viewCreated is still false, so a tryLazyLoad from inside it cannot
        // fire.
        initView(view);
        viewCreated = true;
        // If setUserVisibleHint(true) arrived before the view existed, visible is already true and
        // the load fires here. Otherwise it waits for onBecomeVisible.
        tryLazyLoad();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.quabevik.libmarsview.base.LazyLoadFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // findView must not be called after this, since rootView stays null until the next
        // onCreateView.
        rootView = null;
    }

    public void setPageTag(String tagName) {
        this.pageTag = tagName;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onBecomeVisible();
        } else {
            onBecomeHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onBecomeHidden();
        } else {
            onBecomeVisible();
        }
    }

    protected void onBecomeVisible() {
        visible = true;
        tryLazyLoad();
    }

    protected void onBecomeHidden() {
        visible = false;
    }

    protected void tryLazyLoad() {
        // Example: the first show after the view exists gives true, true and firstLoad true, so it
        // loads and clears firstLoad. A later show loads again only if setForceLoad(true) was
        // called in between.
        if (isViewCreated() && isVisibleToUser() && (forceLoad ||isFirstLoad())) {
            forceLoad = false;
            firstLoad = false;
            onLazyLoad();
        }
    }

    protected void onLazyLoad() {
    }

    /**
     * 获取页面标记，为空时返回空字符串
     */
    public String getPageTag() {
        if (pageTag == null) {
            // The hook runs only when pageTag is null. An empty tag skips it but still returns an
            // empty string.
            onPageTagMissing(null);
        }
        return TextUtils.isEmpty(pageTag) ? "" : pageTag;
    }

    protected void onPageTagMissing(String another) {
        
    }

    protected void initView(View view) {
      
    }

    /**
     * 是否已经创建
     */
    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * 是否第一次加载
     */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    /**
     * 是否可见
     */
    public boolean isVisibleToUser() {
        return visible;
    }

    /*
     * 返回布局ID
     * */
    public abstract int getLayoutId();

    /**
     * 查找控件
     */
    protected <T extends View> T findView(int id) {
        // getView() is null until onCreateView has returned, so the inflated view is used instead.
        return rootView.findViewById(id);
    }

  
    public void onArgumentsReceived(Bundle args) {
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.quabevik.libmarsview.base.LazyLoadFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.quabevik.libmarsview.base.LazyLoadFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.quabevik.libmarsview.base.LazyLoadFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.quabevik.libmarsview.base.LazyLoadFragment");
    }

    @Override
    public void onPause() {
        // isVisible here is the Fragment's own state, not the visible flag above.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    public void setForceLoad(boolean forceLoad) {
        // Setting the flag does not load anything by itself; it only takes effect at the next
        // tryLazyLoad.
        this.forceLoad = forceLoad;
    }
}
