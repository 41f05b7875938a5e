/*
 * View filter for the secondary view. It is enabled only when the panel's content has a secondary
 * view, reports kind 2 and the secondary view tag, and passes selection changes to the portfolio
 * model's secondary flag. Unlike the primary filter, it keeps only the items marked secondary.
 */
package trader.rebalance.portfolio;

import portfolio.ViewFilter;
import portfolio.view.ViewItem;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class ViewFilterTypeTwo extends ViewFilter {
    final RebalancePanel panel;

    ViewFilterTypeTwo(final RebalancePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean isEnabled() {
        return RebalancePanel.contentOf(this.panel).hasSecondaryView();
    }

    @Override
    public int getViewKind() {
        return 2;
    }

    @Override
    public void setSelected(final boolean selected) {
        RebalancePanel.portfolioModelOf(this.panel).setSecondaryViewSelected(selected);
    }

    @Override
    public Tag getTag() {
        return Tags.SECONDARY_VIEW;
    }

    @Override
    public boolean accepts(final ViewItem item) {
        // Only items flagged as secondary pass.
        return item.isSecondary();
    }
}
