/*
 * Positions page of the performance view that reports itself standalone and not closable and
 * leaves its toolbar alone.
 */
package feature.performance.portfolio;

import feature.activitymonitor.ActivityFilter;
import feature.activitymonitor.PageType;
import feature.activitymonitor.ui.ActivityPage;

class PerformancePositionsPage extends ActivityPage {

    PerformancePositionsPage(PerformancePageFactory _owner, ActivityFilter filter, PageType option) {
        super(filter, option);
        owner = _owner;
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    @Override
    public boolean isClosable() {
        return false;
    }

    @Override
    protected void updateToolbar(boolean value) {}

    @Override
    protected String getPageKey() {
        // Adding hashCode gives separate instances separate keys unless their hash codes collide.
        return "PortfolioPositionsPage.Performance " + hashCode();
    }

    private final PerformancePageFactory owner;

}
