/*
 * Pairs one primary title with a list of secondary titles. The setter stores the list reference
 * itself, so later changes to that list show through.
 */
package com.dorronor.waimai.model;

import java.util.List;

public class SecondaryBean {
    private String mPrimaryTitle;

    private List<String> mSecondaryTitle;

    public String getPrimaryTitle() {
        return mPrimaryTitle;
    }

    public void setPrimaryTitle(String primaryTitle) {
        mPrimaryTitle = primaryTitle;
    }

    public List<String> getSecondaryTitle() {
        return mSecondaryTitle;
    }

    public void setSecondaryTitle(List<String> secondaryTitle) {
        mSecondaryTitle = secondaryTitle;
    }

}
