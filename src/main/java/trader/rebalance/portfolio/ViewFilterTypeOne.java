/*
 * View filter for the primary view. It is enabled only when the panel's content has a primary
 * view, reports kind 1 and the primary view tag, accepts every item, and passes selection changes
 * to the portfolio model's primary view flag.
 */
package trader.rebalance.portfolio;

import portfolio.ViewFilter;
import portfolio.view.ViewItem;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class ViewFilterTypeOne extends ViewFilter {
    final RebalancePanel panel;

    ViewFilterTypeOne(final RebalancePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean isEnabled() {
        return RebalancePanel.contentOf(this.panel).hasPrimaryView();
    }

    @Override
    public int getViewKind() {
        return 1;
    }

    @Override
    public void setSelected(final boolean selected) {
        RebalancePanel.portfolioModelOf(this.panel).setPrimaryViewSelected(selected);
    }

    @Override
    public Tag getTag() {
        return Tags.PRIMARY_VIEW;
    }

    @Override
    public boolean accepts(final ViewItem item) {
        // No item is excluded, so the primary view shows everything.
        return true;
    }
}
