/*
 * Carries the parts of one remote load. They are set through the Builder and read field by field
 * by RequestManager in this package. Every field but cancelled is final once build returns, and
 * RequestManager keeps the request in its pending list until the answer is posted.
 */
package remote;

/**
 * A load of a remote data file guarded by a remote config (C): the config says whether this app
 * may use the data and whether the served data is newer than the kept copy.
 */
public class LoadRequest<C, D> {
    final RemoteLoader<D> dataLoader;
    final RemoteLoader<C> configLoader;
    final UpdatePolicy<C> updatePolicy;
    final VersionChecker<C> versionChecker;
    final LoadCallback<D> callback;
    final String tag;
    /**
     * Set only by RequestManager.cancel; volatile so the main-thread delivery in submit sees a
     * cancel made on another thread and skips the callback.
     */
    volatile boolean cancelled;

    private LoadRequest(Builder<C, D> b) {
        dataLoader = b.dataLoader;
        configLoader = b.configLoader;
        updatePolicy = b.updatePolicy;
        versionChecker = b.versionChecker;
        callback = b.callback;
        tag = b.tag;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder<C, D> {
        private RemoteLoader<D> dataLoader;
        private RemoteLoader<C> configLoader;
        private UpdatePolicy<C> updatePolicy;
        private VersionChecker<C> versionChecker;
        private LoadCallback<D> callback;
        private String tag;

        public Builder<C, D> setDataLoader(RemoteLoader<D> loader) {
            this.dataLoader = loader;
            return this;
        }

        public Builder<C, D> setConfigLoader(RemoteLoader<C> loader) {
            this.configLoader = loader;
            return this;
        }

        public Builder<C, D> setUpdatePolicy(UpdatePolicy<C> policy) {
            this.updatePolicy = policy;
            return this;
        }

        public Builder<C, D> setVersionChecker(VersionChecker<C> checker) {
            this.versionChecker = checker;
            return this;
        }

        public Builder<C, D> setCallback(LoadCallback<D> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A null tag is matched only by cancel(null).
         */
        public Builder<C, D> setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LoadRequest<C, D> build() {
            // Only the data loader is required. With no config loader, no config is read or
            // fetched, so RequestManager.load finds every load due and fetches the data each time
            // there is network.
            if (dataLoader == null) {
                throw new IllegalStateException("no data loader");
            }
            return new LoadRequest<>(this);
        }
    }
}
