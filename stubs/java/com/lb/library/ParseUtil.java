/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

/** Lenient parsing and version comparison. */
public final class ParseUtil {
    private ParseUtil() {
    }

    /** The integer in {@code s} (surrounding blanks ignored), or {@code fallback} when it is not one. */
    public static int parseInt(String s, int fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Orders two version codes: negative, zero or positive as {@code a} is lower than, equal to or
     * higher than {@code b}. Codes are compared part by part ("1.10" above "1.9"), numeric parts as
     * numbers, others as text; null and empty sort lowest.
     */
    public static int compare(String a, String b) {
        boolean ea = a == null || a.trim().isEmpty();
        boolean eb = b == null || b.trim().isEmpty();
        if (ea || eb) {
            return ea == eb ? 0 : (ea ? -1 : 1);
        }
        String[] pa = a.trim().split("[._-]");
        String[] pb = b.trim().split("[._-]");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            Long lx = toLong(x);
            Long ly = toLong(y);
            if (lx != null && ly != null) {
                c = Long.compare(lx, ly);
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    private static Long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
