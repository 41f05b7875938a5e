/*
 * Builds a max-loss text of three parts separated by semicolons. The first is the max-loss percent
 * in parentheses with a percent label, the second the absolute max loss, the third the loss on
 * capital measured against the margin from the what-if response. It subscribes to market-info
 * quote details and what-if data. Infinite values print as "∞". Double.MAX_VALUE acts as a missing
 * marker that leaves its part empty, except in the percent part, where it prints as 0.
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

public class PerfMaxLossField extends FieldStrategy {

    public static final String KEY = "PERF_MAX_LOSS_S";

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
        double percentMaxLoss = entry.getPerformance().getMaxLossPercent();
        double maxLoss = percentMaxLoss;

        if( hasCache ) {
            // A missing percent still prints, as 0, so the parenthesised part always appears and
            // the later parts keep their positions.
            if( percentMaxLoss == Double.MAX_VALUE ) {
                percentMaxLoss = 0;
            }
            stringBuilder.append('(')
                    .append(ColumnValueFormatter.PCT.format(percentMaxLoss))
                    .append(' ')
                    .append(Tags.PERCENT_LABEL.text())
                    .append(");");
            // Replaces the percent held in maxLoss with the absolute loss for the second part.
            maxLoss = entry.getPerformance().getMaxLoss();
        }

        final boolean maxLossIsInfinite = Double.isInfinite(maxLoss);
        if( hasCache ) {
            if( maxLossIsInfinite ) {
                stringBuilder.append("∞");

                if( !hasCache ) {
                    StringUtils.restore(StringUtils.state());
                }
            } else if( maxLoss != Double.MAX_VALUE ) {
                // A finite loss is formatted as an integer; the Double.MAX_VALUE marker leaves the
                // part empty but keeps the separator.
                stringBuilder.append(ColumnValueFormatter.INT.format(maxLoss));
            }
        } else if( maxLossIsInfinite ) {
            stringBuilder.append(ColumnValueFormatter.INT.format(maxLoss));
        }

        stringBuilder.append(';');
        // The margin from the what-if response is the capital figure passed to
        // getMaxLossOnCapital.
        final double price = ButtonActionHandler.margin(
                entry.getWhatIf().getResponse());
        final double lossValue = entry.getPerformance().getMaxLossOnCapital(price);
        final boolean lossValueIsInfinite = Double.isInfinite(lossValue);
        if( hasCache ) {
            if( lossValueIsInfinite ) {
                stringBuilder.append("∞");
                // Returns right after "∞" because nothing follows the last part.
                return stringBuilder.toString();
            }
            if( lossValue != Double.MAX_VALUE ) {
                // A finite ratio prints as a percentage, and a missing one leaves the final part
                // empty.
                stringBuilder.append(ColumnValueFormatter.PCT.format(lossValue));
            }
        } else if( lossValueIsInfinite ) {
            stringBuilder.append(ColumnValueFormatter.PCT.format(lossValue));
        }

        return stringBuilder.toString();
    }

    @Override
    protected void populateColumn( ColumnConfigItem item ) {
        item.setHeader(Tags.MAX_LOSS.text());
        item.setTooltip( StringJoiner2.wrap(Tags.MAX_LOSS_TOOLTIP.text()) );
    }
}
