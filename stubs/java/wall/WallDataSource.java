// Stand-in for the maker's cross-promotion data source (wall.WallDataSource): no promoted apps
// are ever loaded, so its listeners are never told of a change.
package wall;

public final class WallDataSource {
    private WallDataSource() {
    }

    /** Told when the list of promoted apps changes. */
    public interface AppWallListener {
        void onDataChanged();
    }
}
