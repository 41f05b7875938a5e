package feature.performance;

import feature.activitymonitor.ui.ActivityPage;
import feature.performance.portfolio.PerformanceMode;
import feature.performance.portfolio.PerformancePortfolioModel;

/**
 * The performance page of a window: its model, its mode and the positions page shown below it.
 */
public class PerformanceView implements PerformancePage {
    private final PerformancePortfolioModel model;
    private volatile PerformanceMode mode;
    private volatile ActivityPage positionsPage;

    public PerformanceView(PerformancePortfolioModel model, PerformanceMode mode) {
        this.model = model;
        this.mode = mode == null ? PerformanceMode.SIMPLE : mode;
    }

    @Override
    public PerformancePortfolioModel getPortfolioModel() {
        return model;
    }

    public PerformanceMode getMode() {
        return mode;
    }

    /** Sets the mode; the positions page follows it. */
    public void setMode(PerformanceMode mode) {
        this.mode = mode == null ? PerformanceMode.SIMPLE : mode;
        ActivityPage page = positionsPage;
        if (page != null) {
            page.setMode(this.mode, true, true);
        }
    }

    /** The page listing the positions; null until one is set. */
    public ActivityPage getPositionsPage() {
        return positionsPage;
    }

    public void setPositionsPage(ActivityPage positionsPage) {
        this.positionsPage = positionsPage;
    }
}
