package feature.rest.caplossharvest;

/**
 * What a harvest looks for among the tax lots: the largest losses or the largest gains. The
 * constant name is the code sent in requests and returned in results.
 */
public enum Strategy {
    MAX_LOSS,
    MAX_GAIN;

    /** The strategy a result names; null when the name is none of these. */
    public static Strategy lookup(String name) {
        for (Strategy s : values()) {
            if (s.name().equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }
}
