/*
 * Hands out the calling thread's ThreadLocalRandom, so each thread gets its own generator and
 * threads share no lock.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import platform.PlatformRandom;

public final class ThreadLocalRandomSource extends PlatformRandom {
    @Override
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }
}
