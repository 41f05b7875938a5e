package cybezo.data.series;

/**
 * Process-wide behaviour switches of the chart series points.
 * <ul>
 * <li><b>Legacy mode</b>: points behave as in the older series code: value overrides and clip
 * limits are ignored and the diagnostic text stops after the GMT time.</li>
 * <li><b>Strict mode</b>: thresholds are applied against the baseline point and clip limits are
 * reset when the threshold changes.</li>
 * </ul>
 * Both start from the system properties {@value #LEGACY_PROPERTY} and {@value #STRICT_PROPERTY}
 * ("true" turns a mode on; both are off by default) and can be changed at run time.
 */
final class SeriesModes {

    static final String LEGACY_PROPERTY = "chart.series.legacy";
    static final String STRICT_PROPERTY = "chart.series.strict";

    private static volatile boolean legacyMode = Boolean.getBoolean(LEGACY_PROPERTY);
    private static volatile boolean strictMode = Boolean.getBoolean(STRICT_PROPERTY);

    private SeriesModes() {
    }

    static boolean isLegacyMode() {
        return legacyMode;
    }

    static boolean isStrictMode() {
        return strictMode;
    }

    static void setLegacyMode(boolean on) {
        legacyMode = on;
    }

    static void setStrictMode(boolean on) {
        strictMode = on;
    }
}
