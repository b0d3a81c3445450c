package remote;

/** Receives the result of a {@link LoadRequest} on the main thread. */
public interface LoadCallback<T> {
    void onResult(LoadResult<T> result);
}
