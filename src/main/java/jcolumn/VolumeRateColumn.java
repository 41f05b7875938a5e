/*
 * Provides a right-aligned column for the VOLUME_RATE market data unit. Cell text and tooltips
 * both come from a VolumeRateFormatter built around this column. The forward and reverse sort keys
 * read the row's VOLUME_RATE record directly, using Double.MAX_VALUE and -Double.MAX_VALUE as
 * their fallbacks. value returns the forward key.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingConstants;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import trader.common.tag.Tags;

public class VolumeRateColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker, OverlineHost, ColumnSelectable, ImbalanceColumnMarker {
	
	@Override
	public OverlineDataType getOverlineDataType() {
		return OverlineDataType.MARKET_DATA;
	}
	
	private static final List<MarketDataUnit> UNITS = unitsOf(new MarketDataUnit[]{MarketDataUnit.VOLUME_RATE});

    @Override
    public Sentinel[] defaultTickers() {
    	return defaultTickers;
    }

    VolumeRateColumn() {
        super(467, 1282, ColumnType.VALUE);
        setAlignment(SwingConstants.RIGHT);
    }
    
    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object object) {
        // The cell object must be a ChildOrder because it is cast without a check; any other type
        // throws ClassCastException.
        return ((ChildOrder) object).getColoringRule();
    }

    @Override
    public void initialize(ClientContext state, Layout layout, int layoutPosition) {
        super.initialize(state, layout, getColumnId());
        setHeaderText(Tags.VOLUME_RATE_TITLE.getText());
    }

    @Override
    public String getToolTipText( CellContext context, Object object, MouseEvent event) {
	    return calculator.getToolTipText( object);
    }
    
    @Override
    public final Object extractValue( OrderRow row) {
        return calculator.getValue( row);
    }

    @Override
    public String getIdentifier( CellContext context) {
        // The tag is set on every call, just before the superclass builds the identifier.
        setTag(Tags.VOLUME_RATE_TAG);
        return super.getIdentifier( context);
    }
    
    @Override
    public String getMetricIndicatorTitle2() {
    	return Tags.VOLUME_RATE_METRIC_TITLE.getText();
    }
    
    @Override
    protected double getReverseSortValue(OrderRow row) {
    	boolean d = Column.isDebugMode();
    	MarketDataRecord rec = getRecord( row, MarketDataUnit.VOLUME_RATE);
    	// The same -Double.MAX_VALUE serves when the record is absent and as the default handed to
    	// getValue, so both kinds of missing data share one reverse key.
    	if( !d && rec == null)
    		return -Double.MAX_VALUE;
        return rec.getValue(-Double.MAX_VALUE);
    }
	
	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return UNITS;
	}

	@Override
	public double getSortValue(OrderRow row) {
		boolean d = Column.isDebugMode();
    	MarketDataRecord rec = getRecord( row, MarketDataUnit.VOLUME_RATE);
    	// Mirrors getReverseSortValue, with Double.MAX_VALUE as the fallback for a missing record
    	// or value.
    	if( !d && rec == null)
    		return Double.MAX_VALUE;
    	return rec.getValue(Double.MAX_VALUE);
	}

	@Override
	public double value(OrderRow row) {
		return getSortValue(row);
	}
	
	/**
	 * Created with the instance, so extractValue and getToolTipText can use it before initialize
	 * runs.
	 */
	private final transient CellValueCalculator calculator = new VolumeRateFormatter(this);
	
	/**
	 * Every call to defaultTickers returns this one static array, so all callers share it.
	 */
	private transient static final Sentinel[] defaultTickers = new Sentinel[]{TorleRelType.VOLUME_RATE};
}
