/*
 * Keeps one process-wide, insertion-ordered map of named objects behind static synchronized
 * accessors, and creates the backing instance lazily on first use.
 */
package com.dorronor.mall.holder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MallModuleHolder {
    private Map<String, Object> mHasMap;

    private MallModuleHolder() {
        // LinkedHashMap keeps first-insertion order: put("a"), put("b"), then put("a") again still
        // iterates a, b, with a holding its new value.
        mHasMap = new LinkedHashMap<String, Object>();
    }

    private static MallModuleHolder mHolder;

    private static MallModuleHolder getInstance() {
        if (mHolder == null) {
            synchronized (MallModuleHolder.class) {
                if (mHolder == null) {
                    mHolder = new MallModuleHolder();
                }
            }
        }
        return mHolder;
    }

    public static synchronized void put(String key, Object value) {
        getInstance().mHasMap.put(key, value);
    }

    public static synchronized Object get(String key) {
        return getInstance().mHasMap.get(key);
    }

    /**
     * Returns the map's live view, not a copy, so later puts show up in it.
     */
    public static synchronized Set<Map.Entry<String, Object>> entrySet() {
        return getInstance().mHasMap.entrySet();
    }

    public static synchronized int size() {
        return getInstance().mHasMap.size();
    }
}
