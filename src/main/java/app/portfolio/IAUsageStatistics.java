package app.portfolio;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Counts how often the user opens each investment-analysis feature during the session, and
 * when each was used last, for the usage report.
 */
public class IAUsageStatistics {

    /** The features whose use is counted. */
    public enum IaFeature {
        AddPortfolio,
        ClearPortfolio,
        ImportPortfolio,
        ReloadPortfolio,
        SubtractPortfolio,
        NewWhatif,
        OpenWhatif,
        SaveWhatif,
        SaveAsWhatif,
        ExposureFeeImpact,
        ExposureFeeReal,
        ExposureFeeWhatIf,
        RiskNav,
        INTEREST_RATE_WINDOW,
        OPT_MOD_VIEW,
        OPT_MOD_VIEW_HISTORICAL_MARK_PRICE_IV,
        OPT_MOD_VIEW_HISTORICAL_MIDPOINT_IV,
        VOLATILITY_SURFACE_3D,
        VOLATILITY_SURFACE_WEB_3D_IN_TWS,
        INTEGRATED_VOLATILITY_SURFACE_3D
    }

    private final Map<IaFeature, Integer> counts = new EnumMap<>(IaFeature.class);
    private final Map<IaFeature, Long> lastUse = new EnumMap<>(IaFeature.class);

    /** Counts one use of the feature, now. */
    public synchronized void record(IaFeature feature) {
        if (feature == null) {
            return;
        }
        counts.merge(feature, 1, Integer::sum);
        lastUse.put(feature, System.currentTimeMillis());
    }

    /** The same as record. */
    public void track(IaFeature feature) {
        record(feature);
    }

    private final Map<String, String> events = new java.util.LinkedHashMap<>();

    /** Records a named event with its value, e.g. a count that was over a limit; the last value is kept. */
    public synchronized void track(String event, String value) {
        if (event != null) {
            events.put(event, value);
        }
    }

    /** The named events recorded so far, with their last value. */
    public synchronized Map<String, String> getEvents() {
        return Collections.unmodifiableMap(new java.util.LinkedHashMap<>(events));
    }

    /** How often the feature was used this session. */
    public synchronized int getCount(IaFeature feature) {
        return counts.getOrDefault(feature, 0);
    }

    /** When the feature was last used, in milliseconds since the epoch; 0 when never. */
    public synchronized long getLastUse(IaFeature feature) {
        return lastUse.getOrDefault(feature, 0L);
    }

    /** The counts of the features used so far. */
    public synchronized Map<IaFeature, Integer> getCounts() {
        return Collections.unmodifiableMap(new EnumMap<>(counts));
    }

    /** Forgets the counts, e.g. after they were reported. */
    public synchronized void reset() {
        counts.clear();
        lastUse.clear();
        events.clear();
    }
}
