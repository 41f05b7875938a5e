package feature.destination;

/**
 * Receives a destination that had to be loaded before it could be shown.
 */
public interface DestinationLoader {

    /** A loader that ignores what was loaded. */
    DestinationLoader NONE = destination -> {
    };

    void onLoaded(Destination destination);
}
