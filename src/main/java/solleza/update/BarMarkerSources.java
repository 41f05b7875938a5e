package solleza.update;

/**
 * The marker sources of bar updaters that build their bars themselves.
 */
final class BarMarkerSources {

    /** The marker values of a five-second bar series: the instrument's default marker prices. */
    static final Settings2 DEFAULT = MarkerPriceSubscriber.DEFAULT_STRATEGY;

    private BarMarkerSources() {
    }
}
