package com.dorronor.waimai.fragment;

/**
 * A page that also loads (lazyLoad) the first time it is shown.
 */
public abstract class CustomerBaseFragment extends WaiMai_BaseFragment {
    private boolean loaded;

    protected abstract void lazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        // Runs at most once per instance. A page hidden at resume waits for a later resume.
        if (!loaded && !isHidden()) {
            loaded = true;
            lazyLoad();
        }
    }
}
