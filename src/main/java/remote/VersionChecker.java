package remote;

/** Whether this app version can use the data a config describes. */
public interface VersionChecker<C> {
    boolean isVersionSupported(C data);
}
