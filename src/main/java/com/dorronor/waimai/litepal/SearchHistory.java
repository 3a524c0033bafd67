/*
 * A LitePal table row holding one search word; DataSupport gives it save, query and delete.
 */
package com.dorronor.waimai.litepal;

import org.litepal.crud.DataSupport;

/**
 * One saved search word.
 */
public class SearchHistory extends DataSupport {
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
