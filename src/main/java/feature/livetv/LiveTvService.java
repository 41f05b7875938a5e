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

    private final java.util.Set<String> reservedSlots = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Reserves the broadcast slot for the user; a null slot is ignored. */
    public void reserve(String slot) {
        if (slot != null) {
            reservedSlots.add(slot);
        }
    }

    /** Whether the user reserved the slot. */
    public boolean isReserved(String slot) {
        return slot != null && reservedSlots.contains(slot);
    }
}
