package feature.slb;

/**
 * The securities lending part of the main window: it holds the refresh hub of the SLB views.
 */
public class SlbFeature {
    private static final java.util.Map<Object, SlbFeature> FEATURES = new java.util.WeakHashMap<>();

    private final SlbRefreshHub slbRefreshHub = new SlbRefreshHub();

    /** The SLB feature of the window, made on first use. */
    public static synchronized SlbFeature of( Object window) {
        return FEATURES.computeIfAbsent( window, w -> new SlbFeature());
    }

    /** The refresh hub the SLB views register with. */
    public SlbRefreshHub checks() {
        return slbRefreshHub;
    }
}
