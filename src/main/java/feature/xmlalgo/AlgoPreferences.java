package feature.xmlalgo;

/**
 * The user's algo settings kept with the session's settings: the defaults new orders start from.
 */
public class AlgoPreferences {

    private final AlgoDefaults defaults = new AlgoDefaults();

    /** The defaults new orders start from. */
    public AlgoDefaults defaults() {
        return defaults;
    }
}
