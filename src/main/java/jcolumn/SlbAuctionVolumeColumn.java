/*
 * Shows the SLB auction volume for a ticker row. The cell value comes from an AuctionVolumeSource
 * bound to this column. Sorting uses the volume from the row's AUCTION_VOLUME market data record,
 * and a missing record maps to Double.MAX_VALUE. SlbTickerColumn.extractValue calls getCellData
 * only for contracts that have market data, and the tooltip shows that value as text.
 */
package jcolumn;

import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jtable.basic.CellContext;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import trader.common.tag.Tag;
import jtable.basic.IColumn;

public class SlbAuctionVolumeColumn extends SlbTickerColumn implements SortableColumnMarker {

    @Override
    public Sentinel[] getFieldDescriptors() {
        return fieldDescriptors;
    }

    /**
     * Created once for each column instance and given this column. Being transient keeps it out of
     * the serialized state.
     */
    private transient final ImbalanceValueSource calculator = new AuctionVolumeSource( this );

    public SlbAuctionVolumeColumn() {
        super( 429,  1117, ColumnType.SLB );
        setAlignment( 4 );
        setWidth( 40 );
    }

    @Override
    public void initialize( ClientContext ctx, Layout layout, int id ) {
        // Passes the fixed id 429, matching the constructor, instead of the id argument.
        super.initialize( ctx, layout, 429 );

        setHeaderText( Tag.AUCTION_VOLUME_HEADER.getText() );
    }

    @Override
    public double getNumericValue3( final TableRow row ) {
        MarketDataRecord rec = getRecord( row, MarketDataUnit.AUCTION_VOLUME );
        // A missing record gives Double.MAX_VALUE, so an absent volume compares above any real
        // volume, such as 1500.0.
        return MarketDataRecord.isMissing( rec ) ? Double.MAX_VALUE : rec.getVolumeValue();
    }

    @Override
    public String getHeaderText(CellContext ctx) {
        // The tag is set on every call before the superclass builds the header.
        setTag( Tag.AUCTION_VOLUME_TAG );
        return super.getHeaderText( ctx );
    }

    @Override
    public CellDelayDataNotifyRule getDelayNotifyRule( Object delayType ) {
        return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    @Override
    public Object getCellData( TableRow row ) {
        // Called through extractValue, which has already checked that the contract exists and has
        // market data.
        return calculator.calculate( row );
    }
}
