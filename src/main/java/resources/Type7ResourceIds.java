/*
 * Defines two integer resource identifier constants, fixed at compile time.
 */
package resources;

public final class Type7ResourceIds {
    public static final int firstResourceId = 0x7f0700ca;
    public static final int secondResourceId = 0x7f07028d;
}
