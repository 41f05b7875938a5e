/*
 * Shows the previous auction volume for SLB rows. Sorting reads the quantity from the row's
 * instrument state, and a missing state or quantity maps to Double.MAX_VALUE. The displayed text
 * comes from the contract's depth entry for this column's value. It is shown only for special
 * records on available contracts. Alignment, width, header and identifier are assigned directly to
 * fields.
 */
package jcolumn;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;

import jtable.basic.IColumn.CellDelayDataNotifyRule;

import trader.common.tag.Tag;
import jtable.basic.IColumn;

public class SlbPrevAuctionVolumeColumn extends SlbTickerColumn {

    public SlbPrevAuctionVolumeColumn() {
        super( 430,  1118, ColumnType.SLB );
        m_alignment = 4;
        m_width = 40;
    }

    @Override
    public void initialize( ClientContext ctx, Layout layout, int id ) {
        // Passes the fixed id 430 instead of the id argument.
        super.initialize( ctx, layout, 430 );

        headerText = Tag.PREV_AUCTION_VOLUME_HEADER.getText();
        identifier = Tag.PREV_AUCTION_VOLUME_IDENTIFIER.getText();
    }

    @Override
    protected double getNumericValue3(TableRow row) {
        InstrumentState state = getInstrumentState( row );
        // A missing state and a null quantity both give Double.MAX_VALUE. For example, a quantity
        // of 1500 compares as 1500.0.
        return InstrumentState.isMissing( state ) || state.getQuantity() == null ? Double.MAX_VALUE : state.getQuantity().doubleValue();
    }

    @Override
    public CellDelayDataNotifyRule getDelayNotifyRule( Object delayType ) {
        return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    @Override
    protected Object getCellData( TableRow row ) {
        Contract2 contract = row.getContract();
        // Rows that are not special records, or whose contract is unavailable, get null.
        // extractValue has already excluded rows with no contract or no market data.
        return  !isSpecialRecord( row ) || !Contract2.isAvailable( contract ) ? null : contract.getDepthSource().getDepthFor( getValue( (Object)row ) ).getText();
    }
}
