package remote;

/** When the server's version file is fetched again, and whether its version is newer than ours. */
public interface UpdatePolicy<C> {
    boolean isUpdateDue(C lastResult);

    void saveUpdateTime(long time);

    /** Greater than 0 when the server's config is newer than the local one. */
    int compare(C server, C local);
}
