/*
 * Shows the SLB auction price in a sortable ticker column. The cell carries no data of its own,
 * because getCellData returns null. The sort value comes from the row's AUCTION_PRICE market data
 * record. Rendering and tooltips are inherited from SlbFlipableColumn, which asks getFlipText for
 * the tooltip text; here that returns null, so no flip tooltip is produced. Delayed data never
 * triggers a cell notification, and the overline treats this column as auction data.
 */
package jcolumn;

import feature.slb.FlipValue;

import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jtable.basic.CellContext;
import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.overline.OverlineDataType;

import trader.common.tag.Tag;
import jtable.basic.IColumn;

public class SlbAuctionPriceColumn extends SlbFlipableColumn implements SortableColumnMarker {

    @Override
    public Sentinel[] getFieldDescriptors() {
        // Returns the MARKET_DATA descriptor array declared in SlbTickerColumn, shared by all its
        // subclasses.
        return fieldDescriptors;
    }

    @Override
    protected String getFlipText(FlipValue flip) {
        return null;
    }

    public SlbAuctionPriceColumn() {
        // Alignment and width are fixed here in the constructor, so they are already set before
        // initialize runs.
        super( 433,  1110, ColumnType.SLB );
        setAlignment( 4 );
        setWidth( 40 );
    }

    @Override
    public void initialize(ClientContext ctx, Layout layout, int id) {
        // Passes the fixed id 433, the same as the constructor, instead of the id argument.
        super.initialize( ctx, layout, 433);

        setHeaderText( Tag.AUCTION_PRICE_HEADER.getText() );
    }

    @Override
    public double getNumericValue3( final TableRow row ) {
        MarketDataRecord rec = getRecord( row, MarketDataUnit.AUCTION_PRICE );
        // A missing record maps to Double.MAX_VALUE, which is above any real price. For example,
        // prices 12.5, missing and 9.0 compare in ascending order as 9.0, 12.5, missing.
        return MarketDataRecord.isMissing( rec ) ? Double.MAX_VALUE : rec.getPriceValue();
    }

    @Override
    public String getHeaderText(CellContext ctx) {
        // The tag is set again on every call, so the superclass always builds the header from the
        // auction price tag.
        setTag( Tag.AUCTION_PRICE_TAG );
        return super.getHeaderText( ctx );
    }

    @Override
    public CellDelayDataNotifyRule getDelayNotifyRule( Object delayType ) {
        return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    @Override
    public Object getCellData( TableRow row ) {
        // Because this returns null, extractValue yields null for every row, even when the
        // contract has market data.
        return null;
    }

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.AUCTION;
    }
}
