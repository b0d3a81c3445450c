package event;

/**
 * Posted when the current location or its address text changed.
 */
public class LocationChangedEvent {
}
