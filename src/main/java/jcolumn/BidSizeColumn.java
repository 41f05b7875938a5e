/*
 * Shows the bid size of ChildOrder rows as a market-data column by supplying BaseSizeColumn's
 * hooks for the raw value, numeric size, update type and custom text. The header text and
 * identifier are set in initialize rather than in the constructor. Rows that are not ChildOrder
 * give null as the raw value and Double.MAX_VALUE as the size.
 */
package jcolumn;

import java.util.List;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.TableRow;
import jclient.record.MarketDataUnit;

import feature.market.ISizeDisplay;
import feature.market.SizeDisplayData;

import jfix.ColumnFilter;

import ji18n.Language;

import jtable.basic.IColumn;

import trader.common.tag.Tags;

public class BidSizeColumn extends BaseSizeColumn {
    
    /**
     * Shared by every instance; bid size is the only unit reported through getMarketDataUnits.
     */
    private static final List<MarketDataUnit> bidSizeUnits = unitList( new MarketDataUnit[]{MarketDataUnit.BID_SIZE});
    @Override
    protected ISizeDisplay.UpdateType getUpdateType( SizeDisplayData sizeDisplay) {
        // The update type and the custom label both come directly from the size display data.
        return sizeDisplay.getType();
    }

    @Override
    protected String getCustomText( SizeDisplayData sizeDisplay ) {
        return sizeDisplay.getLabel();
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule( Object row) {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    public BidSizeColumn() {
        super( 3, 1129, ColumnType.MARKET_DATA);
        setWidth( 67);
    }
    
    @Override
    public void initialize( ClientContext topAccount, Layout layout, int detailedTypeNum ) {
        // Always passes 3 as the detailed type number, whatever the caller supplied, then sets the
        // localized header and identifier.
        super.initialize( topAccount, layout, 3);
        setHeaderText( Tags.BID_SIZE_HEADER.text());
        setIdentifier( Language.get("Column_Tip_6"));
    }
    
    @Override
    public final Object extractValue( TableRow row) {
        if (Column.isDebugMode())
            return row;
        else
            return (row instanceof ChildOrder) ? ((ChildOrder)row).getBidSizeRaw() : null;
    }
    
    @Override
    public boolean isApplicable( ColumnFilter filter) {
        // A null filter makes the column not applicable.
        if (filter == null)
            return false;
        return Column.isReleaseMode() ? filter.isAccepted() : filter.isAccepted();
    }
    
    @Override
    protected double getSizeValue( TableRow row) {
        // Double.MAX_VALUE is the no-size value for any row that is not a ChildOrder.
        if (Column.isDebugMode())
            return (row instanceof ChildOrder) ? ((ChildOrder)row).getBidSizeValue() : Double.MAX_VALUE;
        else
            return (row instanceof ChildOrder) ? ((ChildOrder)row).getBidSizeValue() : Double.MAX_VALUE;
    }
    
    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return bidSizeUnits;
    }   
    
}
