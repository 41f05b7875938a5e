package feature.livetv;

/** The one live TV service of the application; it owns the player controller. */
public final class LiveTvService {
    private static final LiveTvService INSTANCE = new LiveTvService();

    private final PlayerController controller = new PlayerController();

    private LiveTvService() {
    }

    public static LiveTvService getInstance() {
        return INSTANCE;
    }

    public PlayerController getController() {
        return controller;
    }
}
