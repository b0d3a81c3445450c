package remote;

/**
 * A load of server data (T) guarded by a small version file (C): the version file says when to
 * look again, whether the data changed and whether this app may use it.
 */
public class LoadRequest<C, T> {
    final RemoteLoader<T> dataLoader;
    final RemoteLoader<C> configLoader;
    final UpdatePolicy<C> updatePolicy;
    final VersionChecker<C> versionChecker;
    final LoadCallback<T> callback;
    final String tag;
    volatile boolean cancelled;

    private LoadRequest(Builder<C, T> b) {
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

    public static class Builder<C, T> {
        private RemoteLoader<T> dataLoader;
        private RemoteLoader<C> configLoader;
        private UpdatePolicy<C> updatePolicy;
        private VersionChecker<C> versionChecker;
        private LoadCallback<T> callback;
        private String tag;

        public Builder<C, T> setDataLoader(RemoteLoader<T> loader) {
            dataLoader = loader;
            return this;
        }

        public Builder<C, T> setConfigLoader(RemoteLoader<C> loader) {
            configLoader = loader;
            return this;
        }

        public Builder<C, T> setUpdatePolicy(UpdatePolicy<C> policy) {
            updatePolicy = policy;
            return this;
        }

        public Builder<C, T> setVersionChecker(VersionChecker<C> checker) {
            versionChecker = checker;
            return this;
        }

        public Builder<C, T> setCallback(LoadCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<C, T> setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LoadRequest<C, T> build() {
            return new LoadRequest<>(this);
        }
    }
}
