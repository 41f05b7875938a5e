/*
 * Fee-rate column for short-selling data: it reads the fee rate from each row's FEE_RATE record
 * and owns the static formatting helpers and the shared rules array. The rebate and
 * shortable-shares columns also consult that array. The static block sets the array and the rate
 * pattern on class load, and getIdentifier can replace the array while StringUtils is not ready.
 * The sibling columns pick their branches by whether the array is null.
 */
package feature.shortablecols;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import jclient.OrderRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.RateDecimalFormat;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class FeeRateColumn extends AbstractSLBRateColumn
{
    /**
     * A fixed-size list that getDataUnits hands to every instance.
     */
    private static final List<MarketDataUnit> feeRateUnits = Arrays.asList(new MarketDataUnit[]{MarketDataUnit.FEE_RATE});
    private static final DecimalFormat rateFormat;

    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object text)
    {
        return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    public FeeRateColumn()
    {
        super(440, 1072, ColumnType.SHORTABLE);
        this.identifier = Tags.FEE_RATE_TIP.text();
        this.headerText = Tags.FEE_RATE_HEADER.text();
    }

    /**
     * With the rules set, the missing-value marker gives null and any other value is scaled by 100
     * before formatting, so a fee of 0.0525 is formatted from 5.25.
     */
    public static final String formatPercent(double val)
    {
        StringUtils[] rules = getCachedRules();
        double factor = val;
        double other = Double.MAX_VALUE;
        // Double.MAX_VALUE marks a missing value
        if (rules != null)
        {
            if (factor == other) {
                return null;
            }
            factor = 100.0D;
            other = val;
        }
        return StringUtils.formatDecimal(factor * other);
    }

    /** The rate text as a percent, or null when it holds no number. */
    public static String formatPercent(String rate)
    {
        double val = StringUtils.parseDouble(rate);
        return val != Double.MAX_VALUE ? formatPercent(val) : null;
    }

    /**
     * Uses the four-decimal pattern set in the static block, and the missing-value marker gives
     * null.
     */
    public static final String formatRate(double val)
    {
        return val != Double.MAX_VALUE ? rateFormat.format(val) : null;
    }

    @Override
    public Sentinel[] getTickTypes()
    {
        return new Sentinel[]{TorleRelType.SLB_RATE};
    }

    @Override
    protected double getNumericValue(OrderRow row)
    {
        StringUtils[] rules = getCachedRules();
        MarketDataRecord record = getRecord(row, MarketDataUnit.FEE_RATE);
        // An empty record becomes the missing-value marker, which formatPercent and formatRate
        // turn into null.
        if ((rules != null) && (MarketDataRecord.isEmpty(record))) {
            return Double.MAX_VALUE;
        }
        return record.getFeeRate();
    }

    @Override
    public List<MarketDataUnit> getDataUnits()
    {
        return feeRateUnits;
    }

    @Override
    public String getIdentifier(CellContext cx)
    {
        getCachedRules();
        // The tooltip text is chosen again on each call, so a changed setting shows on the next
        // request.
        if (getContext().getSettings().useAlternateTips()) {
            this.identifier = Tags.FEE_RATE_TIP_ALT.text();
        } else {
            this.identifier = Tags.FEE_RATE_TIP.text();
        }
        // Replacing the array here still leaves it non-null, so the sibling columns keep their
        // non-null branches.
        if (!StringUtils.isReady()) {
            setCachedRules(new StringUtils[5]);
        }
        return this.identifier;
    }

    // Shared with the other short-selling columns; the alternate branches there run only while this is null.
    private static StringUtils[] cachedRules;

    static
    {
        setCachedRules(new StringUtils[3]);
        rateFormat = new RateDecimalFormat("0.0000");
    }

    public static void setCachedRules(StringUtils[] x)
    {
        cachedRules = x;
    }

    public static StringUtils[] getCachedRules()
    {
        return cachedRules;
    }
}
