package jcolumn.greeks;

import ia.GreekFormatter;
import ia.GreekFormatters$DisplayMode;

import jclient.Contract2;
import jclient.TimeValuePosition;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jalrorio.ComboLeg;

import jutils.StringUtils;

/**
 * Gamma of positions: a single contract's from its option model, a combo's as the sum of its
 * legs' gammas times their signed ratios; both times the scale asked for.
 */
public class GammaCalculator {

    /** The gamma of the position for the view times the scale; Double.MAX_VALUE when a gamma is not known. */
    public double value(TimeValuePosition position, TopView view, GreekScale scale) {
        Contract2 contract = position == null ? null : position.contract();
        if (Contract2.isNull(contract)) {
            return Double.MAX_VALUE;
        }
        double gamma = contract.isCombo() ? comboGamma(contract, view) : gammaOf(contract, view);
        if (!StringUtils.isValid(gamma)) {
            return Double.MAX_VALUE;
        }
        return gamma * (scale == null ? 1 : scale.getScale());
    }

    /** The gamma of the position for the view times the scale, as a short integer fitted to widthHint; null when not known. */
    public String format(TimeValuePosition position, TopView view, GreekScale scale, int widthHint) {
        double value = value(position, view, scale);
        return StringUtils.isValid(value) ? GreekFormatter.format(value, widthHint, GreekFormatters$DisplayMode.INTEGER_SHORT) : null;
    }

    private static double comboGamma(Contract2 combo, TopView view) {
        double sum = 0;
        for (ComboLeg leg : combo.getLegs()) {
            Contract2 legContract = leg.getContract();
            double gamma = Contract2.isNull(legContract) ? Double.MAX_VALUE : gammaOf(legContract, view);
            if (!StringUtils.isValid(gamma)) {
                return Double.MAX_VALUE;
            }
            int ratio = leg.getSideCode() == ComboLeg.BUY ? leg.getRatio() : -leg.getRatio();
            sum += gamma * ratio;
        }
        return sum;
    }

    private static double gammaOf(Contract2 contract, TopView view) {
        optionmodel.GreekFormatter greeks = ThetaReader.formatterOf(contract, KeepAlivePreference.AS_IS);
        return greeks == null ? Double.MAX_VALUE : greeks.getLastGamma(view);
    }
}
