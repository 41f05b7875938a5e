/*
 * A quote row table whose row manager is a ColumnStateSync in SIMPLE observing mode. The layout,
 * resize strategy and empty-column flag pass straight to QuoteRowTable.
 */
package feature.bot;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTableView;
import jtable.row.ColumnStateSync;
import jtable.row.ConditionalObservingMgr;
import jtable.row.ConditionalObservingMgr.Type;

public class BotTableLayout extends QuoteRowTable {

    public BotTableLayout(Layout _layout, ColumnResizeStrategy strategy, boolean autoAddEmptyColumn)
    {
        super(_layout, strategy, autoAddEmptyColumn);
    }

    @Override
    protected ColumnStateSync createRowManager()
    {
        return new ColumnStateSync(this, ConditionalObservingMgr.Type.SIMPLE);
    }
}
