package com.dorronor.mall.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text-only tab of the goods detail tab bar.
 */
public class TabEntity implements CustomTabEntity {

    /**
     * Final, so a tab's title cannot change after construction.
     */
    private final String title;

    /**
     * Stored as given; null is not checked.
     */
    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /**
     * No icons: the tab bar shows text only.
     */
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
