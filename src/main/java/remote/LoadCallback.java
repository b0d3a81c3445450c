package remote;

/** Told, on the main thread, how a remote load ended. */
public interface LoadCallback<D> {
    void onResult(LoadResult<D> result);
}
