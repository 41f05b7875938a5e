/*
 * Builds a max-return text of three parts separated by semicolons. The first is the return percent
 * in parentheses with a percent label, the second the absolute max return, the third the return on
 * capital measured against the margin from the what-if response. It subscribes to market-info
 * quote details and what-if data. Infinity prints as "∞", and the Double.MAX_VALUE marker empties
 * its part, except in the percent part, where it prints as 0. After formatting, it may replace the
 * shared array.
 */
package feature.combo.strategy.field;

import feature.column.json.ColumnConfigItem;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;
import feature.spreadscanner.ButtonActionHandler;

import java.util.Arrays;
import java.util.List;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;
import jcolumn.spreadscanner.ColumnValueFormatter;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class PerfMaxReturnField extends FieldStrategy {

    public static final String KEY = "PERF_MAX_RETURN_S";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public List<Subscription> getSubscriptions() {
        return Arrays.asList( new Subscription[]{ Subscription.QUOTE_DETAILS_MKT_INFO, Subscription.WHAT_IF } );
    }

    @Override
    protected ColumnSpec getColumn() {
        return ColumnType.METRIC;
    }

    @Override
    public String formatValue( PositionEntry entry ) {
        final StringBuilder stringBuilder = new StringBuilder();
        final boolean hasCache = FieldStrategy.getCache() != null;

        double percentMaxReturn = entry.getPerformance().getMaxReturnPercent();
        double maxReturn = percentMaxReturn;

        if( hasCache ) {
            // A missing percent becomes 0 so the parenthesised part is always present.
            if( percentMaxReturn == Double.MAX_VALUE ) {
                percentMaxReturn = 0;
            }
            stringBuilder.append('(')
                    .append(ColumnValueFormatter.PCT.format(percentMaxReturn))
                    .append(' ')
                    .append(Tags.PERCENT_LABEL.text())
                    .append(");");

            // maxReturn switches from the percent to the absolute return used in the second part.
            maxReturn = entry.getPerformance().getMaxReturn();
        }

        final boolean maxReturnIsInfinite = Double.isInfinite(maxReturn);
        if( hasCache ) {
            if( maxReturnIsInfinite ) {
                stringBuilder.append("∞");
            } else if( maxReturn != Double.MAX_VALUE ) {
                stringBuilder.append(ColumnValueFormatter.INT.format(maxReturn));
            }
        } else if( maxReturnIsInfinite ) {
            stringBuilder.append(ColumnValueFormatter.INT.format(maxReturn));
        }

        stringBuilder.append(';');
        final double price = ButtonActionHandler.margin(
                entry.getWhatIf().getResponse());
        // The what-if margin is the capital base passed to getMaxReturnOnCapital.
        final double returnValue = entry.getPerformance().getMaxReturnOnCapital(price);
        final boolean returnIsInfinite = Double.isInfinite(returnValue);

        if( hasCache ) {
            if( returnIsInfinite ) {
                stringBuilder.append("∞");
            } else if( returnValue != Double.MAX_VALUE ) {
                // Only a finite, present ratio is formatted; the Double.MAX_VALUE marker leaves
                // the tail empty after the last separator.
                stringBuilder.append(ColumnValueFormatter.PCT.format(returnValue));
            }
        } else if( returnIsInfinite ) {
            stringBuilder.append(ColumnValueFormatter.PCT.format(returnValue));
        }

        final String out = stringBuilder.toString();
        // When StringUtils.needsReset() reports true, the shared array is replaced with a new
        // two-element array. It stays non-null, so every field keeps its regular branch.
        if( StringUtils.needsReset() ) {
            FieldStrategy.setCache(new String[2]);
        }

        return out;
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        item.setHeader(Tags.MAX_RETURN.text());
        item.setTooltip( StringJoiner2.wrap(Tags.MAX_RETURN_TOOLTIP.text()) );
    }
}
