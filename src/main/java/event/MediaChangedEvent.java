package event;

/**
 * Posted when the device's media store changed (a picture or video was added or removed).
 */
public class MediaChangedEvent {
}
