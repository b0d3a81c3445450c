/*
 * Holds two integer resource identifiers as compile-time constants.
 */
package resources;

public final class Type3ResourceIds {
    public static final int firstResourceId = 0x7f030001;
    public static final int secondResourceId = 0x7f030002;
}
