package remote;

/**
 * How a remote load ended: the data (the kept copy, or the served one when newer), a status, and
 * whether newer data replaced an older kept copy.
 */
public class LoadResult<D> {
    /** No data: the server could not be read and nothing was kept. */
    public static final int STATUS_FAILED = 0;
    /** Data is given. */
    public static final int STATUS_SUCCESS = 1;
    /** No data, and no network. */
    public static final int STATUS_NO_NETWORK = 2;
    /** No data: the served config needs a newer app. */
    public static final int STATUS_UNSUPPORTED = 3;

    private final int status;
    private final D data;
    private final boolean update;

    public LoadResult(int status, D data, boolean update) {
        this.status = status;
        this.data = data;
        this.update = update;
    }

    public int getStatus() {
        return status;
    }

    public D getData() {
        return data;
    }

    public boolean hasUpdate() {
        return update;
    }
}
