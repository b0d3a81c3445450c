/*
 * Holds one public int constant, 0x7f0d0002, which javac inlines wherever it is read.
 */
package app.res;

@SuppressWarnings("ALL")
public final class ResourceIdsB {
    public static final int resId = 0x7f0d0002;
}
