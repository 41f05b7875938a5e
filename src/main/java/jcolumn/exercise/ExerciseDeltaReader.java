package jcolumn.exercise;

import ia.GreekFormatters$DisplayMode;

import jclient.Contract2;
import jclient.TableRow;
import jclient.TimeValuePosition;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jcolumn.greeks.AccessMarkerB;
import jcolumn.greeks.Delta;
import jcolumn.greeks.GreekTickerColumn;

import jutils.StringUtils;

import optionmodel.CalculationCache;
import optionmodel.GreekFormatter;

/**
 * Reads the delta of the positions listed for option exercise: the option model's last delta of
 * the contract, times the position size and the contract multiplier.
 */
final class ExerciseDeltaReader implements AccessMarkerB {

    @Override
    public String formatGreek(TimeValuePosition position, TopView view, KeepAlivePreference preference, int widthHint) {
        Contract2 contract = position == null ? null : position.contract();
        GreekFormatter greeks = formatterOf(contract, preference);
        return greeks == null ? null
                : greeks.formatDelta(view, widthHint, sizeOf(position) * contract.getMultiplier(), GreekFormatters$DisplayMode.DEFAULT);
    }

    @Override
    public double greekValue(TimeValuePosition position) {
        Contract2 contract = position == null ? null : position.contract();
        GreekFormatter greeks = formatterOf(contract, KeepAlivePreference.AS_IS);
        if (greeks == null) {
            return Double.MAX_VALUE;
        }
        return new Delta(sizeOf(position) * contract.getMultiplier()).valueOf(greeks, TopView.REGULAR);
    }

    @Override
    public String formatPosition(TimeValuePosition position, TopView view, int widthHint) {
        double delta = greekValue(position);
        if (!StringUtils.isValid(delta)) {
            return null;
        }
        String text = String.format("%.2f", delta);
        return text.length() > widthHint && widthHint > 0 ? String.valueOf(Math.round(delta)) : text;
    }

    @Override
    public String formatAccount(Contract2 contract, TopView view, KeepAlivePreference preference, int widthHint) {
        GreekFormatter greeks = formatterOf(contract, preference);
        return greeks == null ? null
                : greeks.formatDelta(view, widthHint, contract.getMultiplier(), GreekFormatters$DisplayMode.DEFAULT);
    }

    /** The option model's reader of the contract for the preference; null for no contract or model. */
    private static GreekFormatter formatterOf(Contract2 contract, KeepAlivePreference preference) {
        if (Contract2.isNull(contract)) {
            return null;
        }
        CalculationCache cache = contract.getCalculationCache();
        return cache == null ? null : cache.getGreekFormatter(preference);
    }

    /** The size of the position; one unit for a position that is not a table row or has no known size. */
    private static double sizeOf(TimeValuePosition position) {
        double size = position instanceof TableRow ? GreekTickerColumn.tickerValue((TableRow) position) : 1;
        return StringUtils.isValid(size) ? size : 1;
    }
}
