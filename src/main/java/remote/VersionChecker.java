package remote;

/** Whether this app version may use a served config. */
public interface VersionChecker<C> {
    boolean isVersionSupported(C config);
}
