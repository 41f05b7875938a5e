/*
 * Provides a right-aligned VWAP column fed by the VWAP market data unit. Values exist only for
 * rows whose top view is REGULAR and whose instrument state is non-empty. For those rows the cell
 * shows the VWAP formatted with the contract's price format, and the sort key is the raw VWAP
 * multiplied by the instrument's price scale. All other rows sort as Double.MAX_VALUE.
 */
package jcolumn;

import java.util.List;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;

public class VwapColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker, ColumnSelectable
{
    private static final List<MarketDataUnit> UNITS = unitsOf(new MarketDataUnit[]{MarketDataUnit.VWAP});
    
    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object object) {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }
    
    public VwapColumn()
    {
        super( 391, 1239,  ColumnType.NUMBER);
        m_alignment = SwingConstants.RIGHT;
    }

    @Override
    public void initialize( ClientContext state, Layout layout, int layoutPosition)
    {
        super.initialize( state, layout, 391);
        headerText = Tags.VWAP_TITLE.getText();
        identifier = Tags.VWAP_TIP.getText();
    }

    @Override
    public Object extractValue( OrderRow row)
    {
        boolean debug = Column.isDebugMode();
        InstrumentState instCtx = getInstrumentState( row);
        if( !InstrumentState.isEmpty( instCtx)) {
            TopView view = row.getTopView();
            if( debug)
                return view;
            // Any top view other than REGULAR falls through to null, which leaves the cell blank.
            if( view == TopView.REGULAR)
                return instCtx.getVwap( instCtx.getContract().getPriceFormat());
        }
        return null;
    }

    @Override
    public Sentinel[] defaultTickers()
    {
        // A new array is built on each call, so callers can change it without affecting the
        // column.
        return new Sentinel[] {TorleRelType.VWAP};
    }

    @Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return UNITS;
	}
    
    @Override
    public double getSortValue( OrderRow row) {
        InstrumentState instCtx = getInstrumentState( row);
        // Both checks must pass before the raw VWAP is scaled. An empty state or a non-regular
        // view sorts as Double.MAX_VALUE.
        return !InstrumentState.isEmpty( instCtx) && row.getTopView() == TopView.REGULAR? 
        		instCtx.getRawVwap() * PriceCalculator.getPriceScale( instCtx): Double.MAX_VALUE;
	}
   
}
