/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package resources;

public final class Type1ResourceIds {
    public static final int resourceId = 0x7f010025;
}
