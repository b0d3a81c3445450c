/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

/** Collection helpers. */
public final class CollectionUtil {
    public interface Filter<T> {
        /** True to remove the element. */
        boolean accept(T t);
    }

    private CollectionUtil() {
    }

    /** A new, modifiable list of the mapped elements (empty for a null source). */
    public static <T, R> List<R> map(Collection<? extends T> source, Function<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>(source == null ? 0 : source.size());
        if (source != null) {
            for (T t : source) {
                result.add(mapper.apply(t));
            }
        }
        return result;
    }

    /** Removes the elements the filter accepts; returns whether any were removed. */
    public static <T> boolean removeIf(Collection<T> collection, Filter<? super T> filter) {
        if (collection == null) {
            return false;
        }
        boolean removed = false;
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            if (filter.accept(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
