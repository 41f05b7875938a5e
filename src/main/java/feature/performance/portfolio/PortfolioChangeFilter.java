/*
 * Tracker that counts portfolio add, remove and modify updates as changes and ignores every other
 * update type, while keeping the page factory that created it.
 */
package feature.performance.portfolio;

import feature.performance.PerformanceTracker;

import portfolio.PortfolioChangeEvent;
import portfolio.PortfolioChangeEvent$EventType;

class PortfolioChangeFilter extends PerformanceTracker {

    final PerformancePageFactory owner;

    PortfolioChangeFilter(PerformancePageFactory ownerWindow, PortfolioShortfall host) {
        super(host);
        this.owner = ownerWindow;
    }

    @Override
    protected boolean isModifyEvent(portfolio.PortfolioUpdateEvent event) {
        PortfolioChangeEvent$EventType type = event.getType();
        if (type == PortfolioChangeEvent$EventType.s_MODIFY) return true;
        if (type == PortfolioChangeEvent$EventType.s_REMOVE) return true;
        if (type == PortfolioChangeEvent$EventType.s_ADD) return true;
        // Any other type is not treated as a change.
        return false;
    }
}
