/*
 * A numeric, right-aligned column that shows the last yield of a row's instrument. getLastData
 * supplies the row's tick snapshot when the state is non-empty, the row's own contract is on a
 * yield market and the snapshot has price text. The cell value is that text, the sort key is its
 * last price, and the tooltip is built by LastPriceColumn. Special contracts with no data show
 * BLANK instead of nothing.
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
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.TickDot;

import jutils.StringUtils;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tags;

public class YieldLastColumn extends AbstractYieldColumn{
    
    private static final List<MarketDataUnit> lastYieldUnits = listOf(new MarketDataUnit[]{MarketDataUnit.LAST_YIELD});
    private transient TickDotData tickDot;

    public YieldLastColumn() {
        super(30, 1360, ColumnType.NUMERIC);
        setAlignment(SwingConstants.RIGHT);
    }
    
    @Override
    public TickDot getTickDotRenderer() {
        // Same lazy, transient tick-dot cache as the bid column: it is built only outside debug
        // mode.
        if(!Column.isDebugMode() && (tickDot==null)){
            tickDot = new TickDotData(TickDotLocation.LEFT);
        }
        
        return tickDot;
    }
    
    @Override
    public final TableCellRenderer getCellRenderer(CellContext context) {
        return PriceTextRenderer.getInstance();
    }
    
    @Override
    public void initColumn(ClientContext ctx, Layout lay, int index) {
        // Passes 30, the value also given to the constructor, in place of the index argument.
        super.initColumn(ctx,lay,30);
        setHeaderText(Language.a("Column_Yield_Last"));
        setIdentifier(Language.a("Column_Tip_Yield_Last"));
    }

    @Override
    public void renderCell(OrderRow row, boolean isSelected, Component renderer) {
        final InstrumentState state = getInstrumentState(row);
        // Paints the state's yield value, using the tick from the contract's price rules.
        if(!InstrumentState.isEmpty(state)){
            paintPrice(renderer,layout, state.getYieldValue(),state.getContract().getPriceRules().getTick().getValue(),true);
        }
    }

    @Override
    public final Object getCellValue(OrderRow row) {
        Object value=null;
        
        final InstrumentState state = getInstrumentState(row);
        if( !InstrumentState.isEmpty(state) ) {
            final TickSnapshot data = getLastData(row);
            // Missing last data shows BLANK for special contracts and nothing for others.
            if( data==null ) {
                return Contract2.isSpecial(state.getContract()) ? BLANK : null;
            }
            value=data.getPriceText();
        }
        return value;
    }
    
    /**
     * Returns the same value as getCellValue; the tooltip uses it to decide whether any tooltip is
     * shown.
     */
    public final Object getDisplayValue(OrderRow row) {
        
        Object value=null;
        
        final InstrumentState state = getInstrumentState(row);
        if( !InstrumentState.isEmpty(state) ) {
            final TickSnapshot data = getLastData(row);
            if( data==null ) {
                return Contract2.isSpecial(state.getContract()) ? BLANK : null;
            }
            value=data.getPriceText();
        }
        return value;
    }

    private TickSnapshot getLastData(OrderRow row) {
        final boolean debug = isDebugMode();
        final InstrumentState state = getInstrumentState(row);
        boolean flag = InstrumentState.isEmpty(state);
        if( !debug ) {
            if( flag ) {
                return null;
            }
            // Unlike the bid column, the yield-market check reads the row's contract, not the
            // state's. In debug mode the checks are skipped and the snapshot is read only for an
            // empty state.
            flag = row.getContract().getMarket().isYield();
        }
        if( flag ) {
            final TickSnapshot tickSnapshot = state.getSnapshot(row.getId());
            if( !debug && tickSnapshot.getPriceText()==null ) {
                return null;
            }
            return tickSnapshot;
        }
        return null;
    }
    
    @Override
    public String getTooltipText(CellContext context, Object point, MouseEvent evt) {
        
        final OrderRow row = (OrderRow) point;
        
        final InstrumentState state = getInstrumentState(row);
        
        // Outside release mode flag is the state itself, so any non-null state gets a tooltip. In
        // release mode, an empty state, or missing data on a non-special contract, gives a null
        // display value and no tooltip. Missing data on a special contract returns the blank tag
        // text, and present data with debug mode off gives non-null price text and a tooltip.
        Object flag=state;
        
        if( isReleaseMode() ) {
            if( !InstrumentState.isEmpty(state) ) {
                flag=getLastData(row);
                if( isReleaseMode() ) {
                    if( flag==null ) {
                        
                        flag=state.getContract();
                        if( isReleaseMode() ) {
                            if( Contract2.isSpecial((Contract2)flag)) {
                                return Tags.BLANK.getText();
                            }else {
                                flag=getDisplayValue(row);
                            }
                        }
                        
                        
                    }else {
                        flag=getDisplayValue(row);
                    }
                }
            }else {
                flag=getDisplayValue(row);
            }
        }
        return flag!=null ? LastPriceColumn.buildPriceText(new StringBuffer(),row,1.0) : null;
        
    }
    
    @Override
    protected double getSortValue(OrderRow row) {
        final InstrumentState state = getInstrumentState(row);
        // Empty states, missing data and last prices that fail StringUtils.isValid all sort with
        // Double.MAX_VALUE.
        if( !InstrumentState.isEmpty(state) ) {
            final TickSnapshot data = getLastData(row);
            if( data==null ) {
                return Double.MAX_VALUE;
            }
            return StringUtils.isValid(data.getLastPrice()) ? data.getLastPrice() : Double.MAX_VALUE;
        }
        return Double.MAX_VALUE;
    }
    
    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return  lastYieldUnits;
    }
}
