package ia;

import optionmodel.EquityOptionModelManager;

/**
 * Access to the analytics engine of the session for the features that price with it.
 */
public final class AnalyticsContext {

    private static final AnalyticsContext INSTANCE = new AnalyticsContext();

    private AnalyticsContext() {
    }

    public static AnalyticsContext getInstance() {
        return INSTANCE;
    }

    /** The running option model of the session; null while it is not running. */
    public EquityOptionModelManager getOptionModelManager() {
        return EquityOptionModelManager.isRunning() ? EquityOptionModelManager.getInstance() : null;
    }
}
