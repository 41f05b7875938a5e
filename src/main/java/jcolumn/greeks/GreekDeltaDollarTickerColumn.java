/*
 * Shows delta in dollar terms: the ticker value is scaled by the contract multiplier and by a
 * price taken from GreekDeltaDollarColumn. When partitions are enabled, asset rows whose source is
 * a Position and combo rows whose entry is an OptionComboTable take their delta from a precomputed
 * CalcResult instead of this calculation. Every other row falls through to the inherited
 * ticker-column behaviour.
 */
package jcolumn.greeks;

import feature.partitions.OptionComboTable;
import feature.partitions.Position;

import ia.GreekFormatter;
import ia.GreekFormatters$DisplayMode;
import ia.ExerciseRules;

import jclient.TopView;
import jclient.Contract2;
import jclient.TimeValuePosition;
import jclient.ComboPosition;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;

import jcolumn.Column;

import talrenex.calc.CalcResult;

import talnozo.Fraction;

import jutils.StringUtils;

import portfolio.PortfolioEntry;
import portfolio.AccountPosition;
import portfolio.asset.AssetRowContext;

final class GreekDeltaDollarTickerColumn extends GreekDeltaTickerColumn {

    GreekDeltaDollarTickerColumn(GreekDeltaTickerAccessor$Formatter formatter) {
        super(formatter);
    }

    @Override
    protected double computeDelta(TimeValuePosition tokens) {
        // For example, a ticker value of 0.5, a multiplier of 100 and a price of 20 give a dollar
        // delta of 1000.
        double length = GreekTickerColumn.tickerValue((TableRow) tokens);
        // A null contract or a ticker value that fails ExerciseRules.isValid yields
        // Double.MAX_VALUE instead of a number.
        return Contract2.isNull(tokens.contract()) ? Double.MAX_VALUE :
                ExerciseRules.isValid(length) ?
                        length * tokens.contract().multiplier() * GreekDeltaDollarColumn.price(tokens.contract(), GreekDeltaDollarColumn.preference(tokens)) :
                        Double.MAX_VALUE;
    }

    @Override
    public String formatGreek(TimeValuePosition tokens, TopView viewB, KeepAlivePreference quest, int widthHint) {
        // The precomputed result is used only with partitions on, for an asset row backed by a
        // Position; every other case reaches the inherited formatting below.
        if (Column.getContext().features().isPartitionsEnabled()) {
            if (tokens instanceof AssetRowContext) {
                AccountPosition option = ((AssetRowContext) tokens).getSource();
                if (option instanceof Position) {
                    CalcResult results = ((Position) ((AssetRowContext) tokens).getSource()).deltaResult();
                    // A missing CalcResult is mapped to Double.MAX_VALUE so that the isValueSet
                    // check below rejects it.
                    double res = results == null ? Double.MAX_VALUE : Fraction.toDouble(results.getFraction());
                    if (StringUtils.isValueSet(res)) {
                        // With rounding on, a width of 0 is passed to the formatter instead of the
                        // column width.
                        int defaultMaxLen = getFormatter().roundValues() ? 0 : widthHint;
                        return GreekFormatter.format(res, defaultMaxLen, GreekFormatters$DisplayMode.DEFAULT);
                    }
                    // For a Position whose delta is not set, null is returned and the inherited
                    // formatter is never consulted.
                    return null;
                }
            }
        } else
            return super.formatGreek(tokens, viewB, quest, widthHint);
        return super.formatGreek(tokens, viewB, quest, widthHint);
    }

    @Override
    public double greekValue(TimeValuePosition tokens) {
        // Unlike formatGreek, an unset precomputed delta becomes 0 here rather than falling back.
        if (Column.getContext().features().isPartitionsEnabled() && tokens instanceof AssetRowContext) {
            AccountPosition source = ((AssetRowContext) tokens).getSource();
            if (source instanceof Position) {
                CalcResult results = ((Position) ((AssetRowContext) tokens).getSource()).deltaResult();
                double res = results == null ? Double.MAX_VALUE : Fraction.toDouble(results.getFraction());
                res = StringUtils.isValueSet(res) ? res : 0;
                return res;
            }
        }
        // With partitions off, neither the asset-row nor the combo-row override applies.
        if (!Column.getContext().features().isPartitionsEnabled()) return super.greekValue(tokens);
        if (tokens instanceof ComboPosition) {
            PortfolioEntry option = ((ComboPosition) tokens).getEntry();
            if (option instanceof OptionComboTable) {
                // Combo rows read the combo-level delta result of the OptionComboTable, not a
                // per-leg value.
                CalcResult results = ((OptionComboTable) ((ComboPosition) tokens).getEntry()).comboDeltaResult();
                double res = results == null ? Double.MAX_VALUE : Fraction.toDouble(results.getFraction());
                res = StringUtils.isValueSet(res) ? res : 0;
                return res;
            }
        }
        // Combo entries of any other type, and all remaining rows, use the inherited value.
        return super.greekValue(tokens);
    }
}
