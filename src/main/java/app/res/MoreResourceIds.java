/*
 * Holds two int constants whose values differ by exactly one.
 */
package app.res;

public final class MoreResourceIds {
    public static final int resIdExtraA = 2131886092;
    public static final int resIdExtraB = 2131886093;
}
