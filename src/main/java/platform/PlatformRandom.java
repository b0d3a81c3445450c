package platform;

import java.util.Random;

/**
 * A source of random numbers backed by a platform Random that subclasses supply.
 */
public abstract class PlatformRandom {
    public abstract Random getRandom();
}
