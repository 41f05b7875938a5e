/*
 * Computes dollar gamma, with the ticker value acting as a position size and the contract
 * multiplier as a scale. Combo contracts go through the shared gamma calculator; single contracts
 * read gamma from the greeks snapshot at the row's pricing key. This column has no account-level
 * value.
 */
package jcolumn.greeks;

import ia.GreekFormatters$DisplayMode;
import ia.ExerciseRules;

import jclient.TopView;
import jclient.Contract2;
import jclient.TimeValuePosition;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;

import jcolumn.Column;

import jutils.StringUtils;

import optionmodel.GreeksSnapshot;

final class GreekDollarGammaColumn implements AccessMarkerB {

    @Override
    public String formatGreek(TimeValuePosition tokens, TopView viewB, KeepAlivePreference quest, int widthHint) {
        double length = GreekTickerColumn.tickerValue((TableRow) tokens);
        // The amount formatted is the ticker value times the multiplier, using the market data
        // under the requested keep-alive preference; an invalid ticker value returns null.
        return ExerciseRules.isValid(length) ?
                tokens.contract().marketData().withPreference(quest).format(viewB, widthHint, length * tokens.contract().multiplier(), GreekFormatters$DisplayMode.INTEGER_SHORT) :
                null;
    }

    @Override
    public double greekValue(TimeValuePosition tokens) {
        double size = GreekTickerColumn.tickerValue((TableRow) tokens);
        double res;
        if (tokens.contract().isCombo()) {
            // For a combo, the calculator's gamma at the REGULAR view is scaled by the multiplier
            // and scaleFactor; an unset size passes through unchanged.
            res = StringUtils.isValueSet(size) ? Column.getContext().greeks().gammaCalculator().value(tokens, TopView.REGULAR, PortfolioGreekGammaColumn.owner()) * tokens.contract().multiplier() * scaleFactor(tokens) : size;
        } else {
            // Without a valid size the snapshot is never fetched, so gamma becomes 0.
            GreeksSnapshot greeks = ExerciseRules.isValid(size) ?
                    tokens.contract().marketData().withPreference(KeepAlivePreference.AS_IS).greeks(((TableRow) tokens).pricingKey()) :
                    null;
            res = (greeks == null) ? 0 : greeks.gamma() * tokens.contract().multiplier();
        }
        // The size is applied last. For example, a gamma of 0.02 with a multiplier of 100 gives 2,
        // and a size of 5 then gives 10.
        res = StringUtils.isValueSet(res) ? res * size : res;
        return res;
    }

    @Override
    public String formatPosition(TimeValuePosition tokens, TopView viewB, int widthHint) {
        double length = GreekTickerColumn.tickerValue((TableRow) tokens);
        // An unset ticker value means there is nothing to scale, so the cell is left blank.
        if (!StringUtils.isValueSet(length)) {
            return null;
        }
        // Multiplier and scaleFactor are folded into a single factor, which the calculator
        // receives wrapped in a GreekScale.
        length = length * tokens.contract().multiplier() * scaleFactor(tokens);
        return ExerciseRules.isValid(length) ?
                Column.getContext().greeks().gammaCalculator().format(
                        tokens,
                        viewB,
                        new GreekScale(length),
                        widthHint) :
                null;
    }

    @Override
    public String formatAccount(Contract2 x, TopView viewB, KeepAlivePreference quest, int widthHint) {
        // This column always returns null for accounts.
        return null;
    }
    
}
