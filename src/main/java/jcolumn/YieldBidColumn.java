/*
 * A numeric, right-aligned column that shows the bid yield of a row's instrument. Outside debug
 * mode, getBidData returns the row's tick snapshot only for a non-empty state on a yield market
 * whose snapshot has a yield value, and cell values and sort keys both build on it. Tooltips join
 * the bid-price text from a shared BidPriceColumn with the snapshot's symbol text through the
 * yield tag. Release and debug mode flags, read on each call, change which checks apply.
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

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class YieldBidColumn extends AbstractYieldColumn{
    
    private static final List<MarketDataUnit> bidYieldUnits = listOf(new MarketDataUnit[]{MarketDataUnit.BID_YIELD});
    private static final BidPriceColumn bidPriceColumn = new BidPriceColumn();

    private transient TickDotData tickDot;
    
    public YieldBidColumn() {
        super(28, 1340, ColumnType.NUMERIC);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initColumn(ClientContext ctx, Layout lay, int index) {
        // Passes 28, the value also given to the constructor, in place of the index argument.
        super.initColumn(ctx,lay,28);
        setHeaderText(Language.a("Column_Yield_Bid"));
        setIdentifier(Language.a("Column_Tip_Yield_Bid"));
    }
    
    @Override
    public TickDot getTickDotRenderer() {
        // The tick dot is created lazily outside debug mode and cached in a transient field; in
        // debug mode whatever is cached, possibly null, is returned.
        if(!Column.isDebugMode() && (tickDot==null)){
            tickDot = new TickDotData(TickDotLocation.LEFT);
        }
        
        return tickDot;
    }


    @Override
    public final TableCellRenderer getCellRenderer(CellContext context) {
        PriceTextRenderer renderer = (PriceTextRenderer) PriceTextRenderer.getInstance(false);
        renderer.renderIcon(true);
        return renderer;
    }

    @Override
    public void renderCell(OrderRow row, boolean isSelected, Component renderer) {
        final InstrumentState state = getInstrumentState(row);
        // A missing contract spec gives Double.MAX_VALUE as the tick size. In debug mode painting
        // is attempted even for an empty state.
        if(isDebugMode() || !InstrumentState.isEmpty(state)){
            final TickSnapshot data = state.getSnapshot(row.getId());
            final ContractSpec spec = data.getContractSpec();
            paintPrice(renderer,layout,data.getPrice(),(spec!=null) ? spec.getTickSize():Double.MAX_VALUE,true);
        }
    }

    @Override
    public final Object getCellValue(OrderRow row) {
        Object value=null;
        
        final InstrumentState state = getInstrumentState(row);
        if( !InstrumentState.isEmpty(state) ) {
            final TickSnapshot data = getBidData(row);
            value=data;
            // Outside release mode the raw snapshot, possibly null, is the value. In release mode
            // a snapshot maps to getBidData2 of its yield; a missing one maps to BLANK for special
            // contracts and to null otherwise.
            if( isReleaseMode() ) {
                value=data!=null ? getBidData2(data.getYieldValue()) : Contract2.isSpecial(state.getContract()) ? BLANK : null;
            }
        }
        return value;
    }
    
    @SuppressWarnings("null")
    private TickSnapshot getBidData(OrderRow row) {
        final InstrumentState state = getInstrumentState(row);
        final boolean debug = isDebugMode();
        boolean flag = InstrumentState.isEmpty(state);
        // In debug mode the market and yield checks are skipped, and the snapshot is read only
        // when the state counts as empty.
        if( !debug ) {
            if( flag ) {
                return null;
            }
            flag = state.getContract().getMarket().isYield();
        }
        if( !flag ) {
            return null;
        }
        final TickSnapshot tickSnapshot = state.getSnapshot(row.getId());
        if( !debug && tickSnapshot.getYieldValue()==null ) {
            return null;
        }
        
        return tickSnapshot;
    }
    
    @Override
    public String getTooltipText(CellContext context, Object point, MouseEvent evt) {
        final OrderRow row = (OrderRow) point;
        final boolean release = isReleaseMode();
        String text = buildTooltip(row,getInstrumentState(row));
        if( release ) {
            text = text!=null ? text : super.getTooltipText(context, row, evt);
        }
        
        return text;
    }

    public static String buildTooltip(OrderRow row, InstrumentState state) {
        final boolean release = isReleaseMode();
        String message = null;
        // Outside release mode the flag keeps the empty-state result, so a message is built only
        // for an empty state. In release mode an empty state or a non-yield market returns null.
        if( row!=null) {
            boolean flag = InstrumentState.isEmpty(state);
            if( release ) {
                if( flag ) {
                    return message;
                }
                flag = state.getContract().getMarket().isYield();
            }
            if( !flag ) {
                return message;
            }
            final String bid = StringUtils.toText(bidPriceColumn.getCellValue(row));
            message = formatFields(Tags.YIELD_TAG, state, bid,state.getSnapshot(row.getId()).getSymbolText());
        }
        return message;
    }


    public static String formatFields(Tag symbol, InstrumentState state, String bid, String yield) {
        final boolean debug = isDebugMode();
        boolean flag;
        // Example outside debug mode: with bid "101.5", a null yield and a contract that is not
        // special, the bid makes the flag true and the tag gets "101.5", BLANK, "", "", "". In
        // debug mode only a non-empty yield counts, and values pass through unchanged.
        if( debug ) {
            flag = StringUtils.isNotEmpty(yield);
        } else {
            if( yield==null && Contract2.isSpecial(state.getContract()) ) {
                yield = BLANK;
            }
            flag = StringUtils.isNotEmpty(bid) || StringUtils.isNotEmpty(yield);
        }
        if( !flag ) {
            return null;
        }
        // The fourth argument holds the blank tag text only when the yield is the BLANK constant
        // itself, compared by reference, on a special contract.
        return symbol.format(new String[]{debug || StringUtils.isNotEmpty(bid) ? bid:BLANK,
                             debug || StringUtils.isNotEmpty(yield) ? yield:BLANK,
                             "",
                             yield==BLANK && Contract2.isSpecial(state.getContract()) ? Tags.BLANK.getText() : "",
                             ""});
    }
    
    @Override
    protected double getSortValue(OrderRow row) {
        final InstrumentState state = getInstrumentState(row);
        // Rows without a state or without bid data sort with Double.MAX_VALUE; otherwise the
        // snapshot price, not its yield, is the key.
        if( !InstrumentState.isEmpty(state) ) {
            final TickSnapshot data = getBidData(row);
            return data==null ? Double.MAX_VALUE : data.getPrice();
        }
        return Double.MAX_VALUE;
    }
    
    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return bidYieldUnits;
    }

}
