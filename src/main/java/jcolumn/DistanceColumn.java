/*
 * Shows a scanner row's distance text as a required, right-aligned market-data column. getRawValue
 * fetches the text from DelayedAvailability, extractValue returns that same value, and score turns
 * it into a number divided by 100. Sorting, grouping and ranking are all switched off, and getRows
 * supplies no rows.
 */
package jcolumn;

import java.util.List;

import javax.swing.SwingConstants;

import jclient.OrderRow;
import jclient.ClientContext;
import jclient.record.MarketDataUnit;
import jclient.record.SpreadCalculator;

import ji18n.Language;

import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jcolumn.sort.ScoredRowSource;

import jutils.StringUtils;

import scanner.DelayedAvailability;
import scanner.ScannerRow;

class DistanceColumn extends MarketScannerColumn implements OverlineHost, ScoredRowSource {
    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    DistanceColumn() {
        super(37, 4500);
        setAlignment(SwingConstants.RIGHT);
        setWidth(60);
    }

    @Override
    public void initialize(ClientContext paramClientContext, Layout paramLayout, int paramInt) {
        // The caller's int is ignored; the fixed value 37 matches the constructor's first
        // argument.
        super.initialize(paramClientContext, paramLayout, 37);
        setHeaderText(Language.get("Distance"));
        setToolTip(Language.get("Column_Tip_Distance"));
    }

    /** The cell value is the row's distance text. */
    @Override
    public Object extractValue(OrderRow paramOrderRow) {
        return getRawValue(paramOrderRow);
    }

    public final Object getRawValue(OrderRow paramOrderRow) {
        boolean bool = Column.isNormalFlow();
        // In normal flow a row that is not a ScannerRow yields an empty string, and a null or
        // empty distance also becomes "".
        if (bool)
            if (!(paramOrderRow instanceof ScannerRow))
                return "";
        String str = DelayedAvailability.getDistance((ScannerRow)paramOrderRow);
        Object object = str;
        if (bool)
            object = StringUtils.isNotEmpty(str) ? str : "";
        return object;
    }

    @Override
    public List<MarketDataUnit> getRows() {
        // No row list is supplied, and updateRank below ignores rank updates.
        return null;
    }

    @Override
    public boolean isSortable(OrderRow paramOrderRow, SpreadCalculator paramSpreadCalculator) {
        return false;
    }

    @Override
    public boolean isGroupable(OrderRow paramOrderRow, SpreadCalculator paramSpreadCalculator) {
        return false;
    }

    @Override
    public void updateRank(OrderRow paramOrderRow, long paramLong) {
    }

    @Override
    public boolean isSorted() {
        return false;
    }

    @Override
    public boolean isGrouped() {
        // Grouping mirrors sorting, so both report false.
        return isSorted();
    }

    @Override
    public double score(OrderRow paramOrderRow, SpreadCalculator paramSpreadCalculator) {
        boolean bool = Column.isAlternateFlow();
        Object object = getRawValue(paramOrderRow);
        // Outside alternate flow a null value ranks last with Double.MAX_VALUE instead of being
        // parsed.
        if (!bool && object == null)
            return Double.MAX_VALUE;
        String str = MarketScannerColumn.normalizeNumber(object.toString());
        try {
            // The normalized text is parsed and divided by 100: if normalizeNumber yields "250"
            // the score is 2.5, while an empty string fails to parse and scores Double.MAX_VALUE.
            return Double.valueOf(str).doubleValue() / 100.0D;
        } catch (Exception exception) {
            return Double.MAX_VALUE;
        }
    }
}
