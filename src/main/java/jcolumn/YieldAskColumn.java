/*
 * Provides a right-aligned ask-yield column for the ASK_YIELD market data unit. Cells are drawn by
 * a shared PriceTextRenderer fetched in initialize and are coloured by comparing the snapshot
 * yield with the contract spec's benchmark. Cell values come from getYieldSnapshot, which only
 * passes snapshots of contracts whose filter has a yield and whose yield text is present. Tooltips
 * pair the ask price, read through a static AskPriceColumn, with the yield text. The sort key is
 * the snapshot yield or Double.MAX_VALUE.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.ContractSpec;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.TickDot;

import jutils.StringUtils;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tags;

public class YieldAskColumn extends AbstractYieldColumn
{
	private static final List<MarketDataUnit> UNITS = unitsOf(new MarketDataUnit[]{MarketDataUnit.ASK_YIELD});
	
	/**
	 * One instance is shared by all yield ask columns and by the static getAskTooltip, and is used
	 * only to extract the ask price text.
	 */
	private static final AskPriceColumn askPriceColumn = new AskPriceColumn();
	/**
	 * Null until initialize runs, so getRendererFor returns null before then.
	 */
	private transient PriceTextRenderer priceRenderer;
    private transient TickDotData tickDotData;

    public YieldAskColumn()
    {
        super( 29, 1350, ColumnType.YIELD);
	
    	setAlignment(SwingConstants.RIGHT);
    }
    
    @Override
    public void initialize( ClientContext context, Layout layout, int layoutPosition)
    {
        super.initialize( context, layout, 29);
        setHeaderText( Language.getText("Column_Yield_Ask"));
        setIdentifier( Language.getText("Column_Tip_Yield_Ask"));
        priceRenderer =  (PriceTextRenderer) PriceTextRenderer.getInstance(false);
        priceRenderer.renderIcon( true);
    }
    
    @Override
    public TickDot getTickDot()
    {
        boolean r = Column.isReleaseMode();
        TickDotData dot = tickDotData;
        if( r) {
            // In release mode the tick dot is created on first use, anchored on the right, and
            // reused afterwards.
            if( dot == null)
                tickDotData = new TickDotData(TickDotLocation.RIGHT);
            dot = tickDotData;
        }
        return dot;
    }
    
    @Override
    public final TableCellRenderer getRendererFor( CellContext context)
    {
        return priceRenderer;
    }
    
    @Override
    public void renderCell( OrderRow row, boolean isFocused, Component renderer)
    {
       boolean d = Column.isReleaseMode();
       InstrumentState instCtx = getYieldInstrumentState( row);
       // In release mode an empty instrument state leaves the renderer's colours untouched.
       if( d && InstrumentState.isEmpty( instCtx)) 
           return;   
       
        TickSnapshot snapshot = instCtx.getSnapshot(row.getTopView());
        
        ContractSpec spec = snapshot.getSpec();
        double yield = snapshot.getYield();
        // In release mode a missing spec gives Double.MAX_VALUE as the benchmark instead of
        // reading it from the spec.
        double benchmark = d? (spec == null? Double.MAX_VALUE: spec.getBenchmark()): spec.getBenchmark();
        applyColors3( renderer, layout, yield, benchmark, true);
    }
    
    @Override
    public final Object extractValue( OrderRow row)
    {
        boolean d = Column.isReleaseMode();
        InstrumentState instCtx = getYieldInstrumentState( row);
        if( InstrumentState.isEmpty( instCtx))
            return null;
        TickSnapshot snapshot = getYieldSnapshot( row);
        if( !d)
            return snapshot;
        // In release mode a snapshot with yield text is formatted. Without one, contracts that
        // have a yield placeholder show the upper-cased placeholder tag, and the rest show
        // nothing.
        return snapshot != null? formatYield( snapshot.getYieldText()):
        		( Contract2.hasYieldPlaceholder( instCtx.getContract())? Tags.YIELD_PLACEHOLDER.getText().toUpperCase(): null);
    }
    
    // Returns the snapshot only when the contract quotes a yield text.
    private TickSnapshot getYieldSnapshot( OrderRow row)
    {
    	InstrumentState instCtx = getYieldInstrumentState( row);
    	boolean d = Column.isDebugMode();
    	boolean proceed = InstrumentState.isEmpty( instCtx);
    	if( !d) {
    		if( proceed)
    			return null;
    		proceed = instCtx.getContract().getFilter().hasYield();
    	}
    	if( !proceed)
    		return null;
    	TickSnapshot snapshot = instCtx.getSnapshot( row.getTopView());
    	if( !d && snapshot.getYieldText() == null)
    		return null;
        return snapshot;
    }

    public static String getAskTooltip( OrderRow row, InstrumentState state)
    {
    	boolean d = Column.isDebugMode();
    	String tooltipStr = null;
        // A null row yields a null tooltip without touching the state.
        if( row != null) {
        	boolean proceed = InstrumentState.isEmpty( state);
        	if( !d) {
        		if( proceed)
        			return tooltipStr;
        		proceed = state.getContract().getFilter().hasYield();
        	}
        	if( !proceed)
        		return tooltipStr;
        	// The ask price comes from the shared AskPriceColumn and is passed with the yield text
        	// to YieldBidColumn.formatFields under the ASK_YIELD_TOOLTIP tag.
        	String priceStr = StringUtils.toText(askPriceColumn.extractValue(row));
        	String sizeStr = state.getSnapshot(row.getTopView()).getYieldText();
        	tooltipStr = YieldBidColumn.formatFields( Tags.ASK_YIELD_TOOLTIP, state, priceStr, sizeStr);
        }
        return tooltipStr;
    }
    
    @Override
    public String getToolTipText( CellContext context, Object object, MouseEvent event)
    {
        boolean d = Column.isReleaseMode();
    	OrderRow row = (OrderRow) object;
        String tooltipStr = getAskTooltip( row, getYieldInstrumentState( row));
        // In release mode a null yield tooltip falls back to the superclass tooltip.
        if( d && tooltipStr == null)
            tooltipStr = super.getToolTipText(context, row, event);
        return tooltipStr;
    }
    
    @Override
    protected double getSortValue( OrderRow row) {
        InstrumentState instCtx = getYieldInstrumentState( row);
        if( !InstrumentState.isEmpty( instCtx)) {
            // An empty instrument state or a missing qualifying snapshot both sort as
            // Double.MAX_VALUE.
            TickSnapshot snapshot = getYieldSnapshot( row);
            if( snapshot == null)
                return Double.MAX_VALUE;
            return snapshot.getYield();
        }
        return Double.MAX_VALUE;
    }
    
    @Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return UNITS;
	}
}
