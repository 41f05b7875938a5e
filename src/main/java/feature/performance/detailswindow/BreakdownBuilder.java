/*
 * Shared base for breakdowns. It turns a row list into BreakdownItem entries, each weighted by its
 * row's share of the summed row values, and it formats labels and the amount-plus-percent text. It
 * also provides matcher-based row lookup, a selection check and unwrapping of single-child groups.
 * Subclasses call buildRows again after each change to their row list. The static formatters are
 * shared by all instances.
 */
package feature.performance.detailswindow;

import feature.formatter.FormatConfig;
import jutils.PercentDecimalFormat;
import jutils.StringUtils;
import trader.common.tag.Tags;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BreakdownBuilder
{
    private final static FormatConfig percentFormatter = new FormatConfig(true, true);
    /**
     * Uses HALF_EVEN rounding, which is set in the static block below.
     */
    private final static DecimalFormat percentFormat = new PercentDecimalFormat("(##.#%)");
    public final static String BELOW_ONE_PERCENT = "(<1%)";
    public final static int DEFAULT_PRECISION = 3;

    static
    {
        percentFormat.setRoundingMode(RoundingMode.HALF_EVEN);
    }

    protected List<BreakdownItem> buildRows(List<BreakdownRow> rows, int precision)
    {
        final double totalValue = totalValue(rows);
        final List<BreakdownItem> items = new ArrayList<>();

        for (BreakdownRow row : rows)
        {
            // The weight is 0 when StringUtils.isPositive rejects the total, so no division by a
            // zero total occurs. Example: values 30 and 70 give weights 0.3 and 0.7; with
            // precision 3, units are round(0.9)=1 and round(2.1)=2.
            double weight = StringUtils.isPositive(totalValue) ? row.getValue() / totalValue : 0.0;
            int units = (int) Math.round(precision * weight);
            final BreakdownItem item = new BreakdownItem(units, row, weight);

            // Flagged rows get the PREFIX_LABEL text and a space before their own label.
            item.setLabel(prefixLabel(row.isFlagged(), row.getLabel()));
            item.setValueText(formatValue(row.getAmount(), weight));
            item.setSelected(row.isSelected());
            item.setShare(row.getShare(weight));
            item.setAmount(row.getAmount());
            item.setValue(row.getValue());
            item.setRank(row.getRank());
            item.setShare(row.getWeight());

            items.add(item);
        }

        return items;
    }

    protected double totalValue(List<BreakdownRow> rows)
    {
       double totalValue = 0.0;

       for (BreakdownRow row : rows)
       {
          totalValue += row.getValue();
       }

       return totalValue;
    }

    protected String prefixLabel(boolean flagged, String label)
    {
        return (flagged ? Tags.PREFIX_LABEL.text() + " " : "") + label;
    }

    protected List<BreakdownRow> moveDefaultToEnd(List<BreakdownRow> rows)
    {
        // Only the first default GroupRow is examined. If it is pass-through, it is removed and
        // its first child is appended at the end of the list in its place.
        GroupRow defaultGroup = (GroupRow) findMatch(rows, new GroupFlagMatcher(this));

        if (defaultGroup != null && defaultGroup.isPassThrough())
        {
            BreakdownRow defaultChild = defaultGroup.getChildren().get(0);

            rows.remove(defaultGroup);
            rows.add(defaultChild);
        }

        // The same unwrapping is then applied to the first flagged GroupRow; the list is changed
        // in place and also returned.
        GroupRow flaggedGroup = (GroupRow) findMatch(rows, new GroupMatcher(this));

        if (flaggedGroup == null || !flaggedGroup.isPassThrough())
        {
            return rows;
        }

        BreakdownRow flaggedChild = flaggedGroup.getChildren().get(0);

        rows.remove(flaggedGroup);
        rows.add(flaggedChild);
        return rows;
    }

    protected String formatValue(double value, double percentage)
    {
        StringBuilder buffer = new StringBuilder();
        // Amounts whose magnitude is 1000 or more go through the FormatConfig formatter, and
        // smaller ones through StringUtils.formatAmount; for example, -1500 uses the former and
        // 999 the latter.
        String strValue = Math.abs(value) >= 1000.0 ? percentFormatter.format(value) : StringUtils.formatAmount(value);

        buffer.append(strValue);
        buffer.append(" ");
        buffer.append(formatPercent(percentFormat, percentage));
        return buffer.toString();
    }

    public static String formatPercent(DecimalFormat format, double percentage)
    {
       // A weight below 0.01 shows the fixed "(<1%)" text instead of a formatted percentage, so
       // 0.004 renders as "(<1%)".
       return (percentage < 0.01) ? BELOW_ONE_PERCENT : format.format(percentage);
    }

    /**
     * Returns the first row, in iteration order, that the matcher accepts, or null if none does.
     */
    protected BreakdownRow findMatch(Collection<BreakdownRow> rows, RowMatcher matcher)
    {
        for (BreakdownRow row : rows)
        {
            if (matcher.matches(row))
            {
                return row;
            }
        }

        return null;
    }

    protected boolean anySelected(List<BreakdownItem> items)
    {
        for (BreakdownItem item : items)
        {
            if (item.isSelected())
            {
                return true;
            }
        }

        return false;
    }

    protected double ratio(double value, double total, double precision)
    {
       // Divides value by the total split into precision parts; for example, value 25, total 100
       // and precision 4 give 25 / 25 = 1.0.
       return value / (total / precision);
    }
}
