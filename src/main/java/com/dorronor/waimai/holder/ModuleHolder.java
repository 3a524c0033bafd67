/*
 * Keeps one process-wide map from string keys to any objects, reached only through static
 * synchronized methods that create the single instance on first use. The map keeps insertion
 * order, and putting an existing key replaces its value.
 */
package com.dorronor.waimai.holder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ModuleHolder {

    private Map<String, Object> mHasMap = new LinkedHashMap<>();

    private static ModuleHolder mHolder;

    private ModuleHolder() {

    }

    private static ModuleHolder getInstance() {
        synchronized (ModuleHolder.class) {
            if (mHolder == null) {
                synchronized (ModuleHolder.class) {
                    if (mHolder == null) {
                        mHolder = new ModuleHolder();
                    }
                }
            }
        }
        return mHolder;
    }

    public synchronized static void put(String key, Object target) {
        getInstance().mHasMap.put(key, target);
    }

    public synchronized static Object get(String key) {
        return getInstance().mHasMap.get(key);
    }

    /**
     * The returned set is a live view of the map, so reads or changes made through it happen
     * outside the class lock.
     */
    public synchronized static Set<Map.Entry<String, Object>> entrySet() {
        return getInstance().mHasMap.entrySet();
    }

    public synchronized static int size() {
        return getInstance().mHasMap.size();
    }


}
