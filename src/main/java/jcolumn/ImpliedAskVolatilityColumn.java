/*
 * Reuses the ask price column to show ask-side implied volatility, filling cells only for
 * ChildOrder rows; any other row type gives null. The coloring rule allows a delayed or frozen
 * background for every value.
 */
package jcolumn;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.TableRow;
import jclient.TopView;

import ji18n.Language;

import jtable.basic.IColumn;

import volatility.VolatilityAware;

/**
 * Column showing the implied volatility on the ask side.
 */
public class ImpliedAskVolatilityColumn extends AskPriceColumn implements VolatilityAware
{
    @Override
    public IColumn.CellColoringRule getCellColoringRule( Object value)
    {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    public ImpliedAskVolatilityColumn()
    {
        super( 395, 1285, ColumnType.VOLATILITY);
    }

    @Override
    public void initialize( ClientContext ctx, Layout layout, int id)
    {
        // The id argument is replaced by getColumnId(), so the column keeps its own id.
        super.initialize( ctx, layout, getColumnId());
        setHeaderText( Language.get( "Impl_Ask"));
        setIdentifier( Language.get( "Impl_Ask_Vol_Tip"));
    }

    @Override
    protected String formatValue( TableRow order, boolean selected, boolean cacheChecked)
    {
        boolean debugMode = Column.isDebugMode();
        TopView tv = order.getTopView();

        if (!(order instanceof ChildOrder)) {
            return null;
        }

        ChildOrder childOrder = (ChildOrder) order;

        // Outside debug mode a row without volatility for its top view yields null; debug mode
        // formats the ask volatility without that check.
        return debugMode ? childOrder.formatAskVolatility( this, true, false, tv ) : (!childOrder.hasVolatility( tv) ? null : childOrder.formatAskVolatility( this, true, false, tv ));
    }
}
