/*
 * Holds three integer resource identifiers as compile-time constants.
 */
package resources;

public final class ResourceIds {
    public static final int firstResId = 2130968641;
    public static final int secondResId = 2130969267;
    public static final int thirdResId = 2130969520;
}
