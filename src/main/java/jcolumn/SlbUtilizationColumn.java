/*
 * Shows the SLB utilization percentage as formatted text and sorts by its numeric value.
 * getSortValue reads the SLB_UTILIZATION_PERCENTAGE unit from the row's market data record, and a
 * missing record gives Double.MAX_VALUE. extractValue formats that value when StringUtils accepts
 * it as a number and shows the not-available text otherwise. The column's UTILIZATION descriptor
 * and one-element unit list are static, so all instances share them.
 */
package jcolumn;

import java.util.List;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jutils.StringUtils;

import trader.common.tag.Tag;

public class SlbUtilizationColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker {

    /**
     * getFieldDescriptors returns this array, so the column is described by UTILIZATION rather
     * than by MARKET_DATA.
     */
    protected static final Sentinel[] fieldDescriptors= new Sentinel[] { TorleRelType.UTILIZATION };
    /**
     * Built once, and its single unit is the same one that getSortValue reads.
     */
    private static final List<MarketDataUnit> utilizationUnits = toList( new MarketDataUnit[]{ MarketDataUnit.SLB_UTILIZATION_PERCENTAGE } );

    public SlbUtilizationColumn(){
        super( 442, 1120, ColumnType.PERCENT );
        setAlignment( 4 );
    }

    @Override
    public Sentinel[] getFieldDescriptors() {
        return fieldDescriptors;
    }

    @Override
    public void initialize(final ClientContext ctx, final Layout layout, final int id) {
        // Passes the fixed id 442 instead of the id argument.
        super.initialize(ctx, layout, 442);

        setHeaderText( Tag.UTILIZATION_HEADER.getText() );
        setIdentifier( Tag.UTILIZATION_IDENTIFIER.getText() );
    }

    @Override
    public Object extractValue(TableRow row) {
        // Uses getSortValue, so the displayed text and the sort order come from the same number.
        double value = getSortValue( row );
        return StringUtils.isValidNumber( value ) ? StringUtils.formatNumber( value ) : StringUtils.NOT_AVAILABLE;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return utilizationUnits;
    }

    @Override
    protected double getSortValue( TableRow row ) {
      MarketDataRecord rec = getRecord( row, MarketDataUnit.SLB_UTILIZATION_PERCENTAGE );
      // A missing record gives Double.MAX_VALUE, which is above any real percentage.
      return MarketDataRecord.isMissing( rec ) ? Double.MAX_VALUE : rec.getValue( MarketDataUnit.SLB_UTILIZATION_PERCENTAGE );
    }
}
