package remote;

/** When a remote file set is checked again, and how two configs are ordered. */
public interface UpdatePolicy<C> {
    /** Whether the last kept config is old enough to ask the server again. */
    boolean isUpdateDue(C lastResult);

    void saveUpdateTime(long time);

    /** Positive when the server's config is newer than the local one. */
    int compare(C server, C local);
}
