package remote;

/** What a remote load gave: status 1 with data, 0 without; hasUpdate when the app is too old for the server's data. */
public class LoadResult<T> {
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAILED = 0;

    private final int status;
    private final T data;
    private final boolean update;

    public LoadResult(int status, T data, boolean update) {
        this.status = status;
        this.data = data;
        this.update = update;
    }

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public boolean hasUpdate() {
        return update;
    }
}
