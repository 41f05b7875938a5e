/*
 * Finds the option model of a position's contract through ThetaReader.formatterOf and turns its
 * vega into cell text, a rounded number for position rows, or account text. Position values are
 * scaled by ThetaReader.sizeOf, which falls back to one unit. greekValue always reads the regular
 * view with the AS_IS preference, whatever view the row uses.
 */
package jcolumn.greeks;

import ia.GreekFormatters$DisplayMode;

import jclient.Contract2;
import jclient.TimeValuePosition;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jutils.StringUtils;

import optionmodel.GreekFormatter;

/**
 * Reads the vega of portfolio positions: the option model's last vega of the contract, times the
 * position size and the contract multiplier.
 */
final class VegaReader implements AccessMarkerB {

    @Override
    public String formatGreek(TimeValuePosition position, TopView view, KeepAlivePreference preference, int widthHint) {
        Contract2 contract = position == null ? null : position.contract();
        GreekFormatter greeks = ThetaReader.formatterOf(contract, preference);
        // Dereferencing contract is safe here: formatterOf returns null for a null contract, so a
        // non-null model implies one.
        return greeks == null ? null
                : greeks.formatVega(view, widthHint, contract.getMultiplier() * ThetaReader.sizeOf(position), GreekFormatters$DisplayMode.INTEGER_SHORT);
    }

    @Override
    public double greekValue(TimeValuePosition position) {
        Contract2 contract = position == null ? null : position.contract();
        GreekFormatter greeks = ThetaReader.formatterOf(contract, KeepAlivePreference.AS_IS);
        // A missing model and an invalid vega both become Double.MAX_VALUE, so the multiplier
        // below is read only when a contract exists.
        double vega = greeks == null ? Double.MAX_VALUE : greeks.getLastVega(TopView.REGULAR);
        if (!StringUtils.isValid(vega)) {
            return Double.MAX_VALUE;
        }
        return vega * ThetaReader.sizeOf(position) * contract.getMultiplier();
    }

    @Override
    public String formatPosition(TimeValuePosition position, TopView view, int widthHint) {
        double vega = greekValue(position);
        // Rounds to a whole number; for example, 12.6 becomes "13" and -0.4 becomes "0".
        return StringUtils.isValid(vega) ? String.valueOf(Math.round(vega)) : null;
    }

    @Override
    public String formatAccount(Contract2 contract, TopView view, KeepAlivePreference preference, int widthHint) {
        GreekFormatter greeks = ThetaReader.formatterOf(contract, preference);
        // Account rows scale by the multiplier alone, with no position size.
        return greeks == null ? null
                : greeks.formatVega(view, widthHint, contract.getMultiplier(), GreekFormatters$DisplayMode.INTEGER_SHORT);
    }
}
