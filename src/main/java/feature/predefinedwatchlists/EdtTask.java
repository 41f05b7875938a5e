package feature.predefinedwatchlists;

/** Holds the registry of the watchlists the server defines, one for the application. */
public final class EdtTask {

    private static final PredefinedWatchlistRegistry REGISTRY = new PredefinedWatchlistRegistry();

    private EdtTask() {
    }

    public static PredefinedWatchlistRegistry getRegistry() {
        return REGISTRY;
    }
}
