/*
 * Shortable-shares column: it reads the share count from each row's SHORTABLE_SHARES record,
 * giving a formatted sort value and a plain digit string for display. Unlike the rate columns, it
 * extends TickerColumn directly, but it checks FeeRateColumn's shared rules the same way they do.
 */
package feature.shortablecols;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import javax.swing.SwingConstants;

import jclient.OrderRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;
import jcolumn.SortableColumnMarker;
import jcolumn.StretchableColumnMarker;
import jcolumn.TickerColumn;

import ji18n.Language;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class ShortableSharesColumn extends TickerColumn implements SortableColumnMarker, StretchableColumnMarker
{
    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object text)
    {
        return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    public ShortableSharesColumn()
    {
        super(439, 1071, ColumnType.SHORTABLE);
        this.identifier = Language.get("Shortable_Shares_Column_Tip");
        this.headerText = Tags.SHORTABLE_SHARES_HEADER.text();
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Object extractValue(OrderRow row)
    {
        StringUtils[] rules = FeeRateColumn.getCachedRules();
        MarketDataRecord record = getRecord(row, MarketDataUnit.SHORTABLE_SHARES);

        // val first holds an emptiness flag, 1 for an empty record, and is then reused for the
        // share count.
        int val = MarketDataRecord.isEmpty(record) ? 1 : 0;
        if (rules != null) {
            if (val != 0) {
                return null;
            }
            // Integer.MAX_VALUE marks a missing count, and zero or negative counts get no sort
            // value either.
            val = record.getShortableShares();
            if (val == Integer.MAX_VALUE) {
                return null;
            }
            if (val <= 0) {
                return null;
            }
        }

        return StringUtils.formatInteger(val);
    }

    @Override
    public Sentinel[] getTickTypes()
    {
        return new Sentinel[]{TorleRelType.SHORTABLE_SHARES};
    }

    @Override
    public Object getText(OrderRow row)
    {
        StringUtils[] rules = FeeRateColumn.getCachedRules();
        MarketDataRecord record = getRecord(row, MarketDataUnit.SHORTABLE_SHARES);

        // Returns empty strings in the cases where extractValue returns null.
        int val = MarketDataRecord.isEmpty(record) ? 1 : 0;
        if (rules != null) {
            if (val != 0) {
                return "";
            }
            val = record.getShortableShares();
            if (val == Integer.MAX_VALUE) {
                return "";
            }
        }

        // Only positive counts show, and they are unformatted, so 1500 gives "1500".
        if (val > 0) {
            return "" + val;
        }

        return "";
    }
}
