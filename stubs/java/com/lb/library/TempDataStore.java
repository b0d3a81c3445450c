/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one screen to the next within the process (data too large for an Intent,
 * such as picture bytes).
 */
public final class TempDataStore {
    private static final Map<String, Object> DATA = new HashMap<>();

    private TempDataStore() {
    }

    public static synchronized void put(String key, Object value) {
        if (value == null) {
            DATA.remove(key);
        } else {
            DATA.put(key, value);
        }
    }

    /** The object stored under {@code key}, or null; {@code remove} takes it out of the store. */
    public static synchronized Object get(String key, boolean remove) {
        return remove ? DATA.remove(key) : DATA.get(key);
    }
}
