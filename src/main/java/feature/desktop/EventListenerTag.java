package feature.desktop;

/**
 * Marks the package constructor of DesktopEventListener, which the desktop that owns the listener
 * calls; the tag itself is passed as null.
 */
final class EventListenerTag {

    private EventListenerTag() {
    }
}
