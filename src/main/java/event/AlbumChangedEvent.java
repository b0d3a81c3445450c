package event;

/**
 * Posted when the app's albums changed (pictures added to or removed from an album).
 */
public class AlbumChangedEvent {
}
