package jalrotor.marketvalue;

import feature.selector.FilterSet;
import feature.selector.NodeSelector;
import feature.selector.PricingLoader;

import jtable.row.JtsTableLayout;

/**
 * The column filters of the market value table: the drill-down column is never filtered out, and
 * the layout rebuilds its columns after each change of a category it follows.
 */
public class MarketValueFilterSet extends FilterSet {

    @Override
    public boolean matches(NodeSelector host, int columnId) {
        return columnId != MarketValueLayout.DRILL_DOWN_ID && super.matches(host, columnId);
    }

    @Override
    public void handle(JtsTableLayout table, PricingLoader event) {
        super.handle(table, event);
        if (table instanceof MarketValueLayout) {
            ((MarketValueLayout) table).refreshColumns();
        }
    }
}
