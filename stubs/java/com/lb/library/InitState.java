/* Replaces the maker's utility library com.lb.library (no registry serves it): a small working stand-in with the members the app calls. */
package com.lb.library;

/** Whether the application's one-time initialisation has run in this process. */
public final class InitState {
    private static final InitState INSTANCE = new InitState();
    private volatile boolean initialized;

    private InitState() {
    }

    public static InitState getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
