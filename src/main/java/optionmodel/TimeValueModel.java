package optionmodel;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;

import jutils.StringUtils;

/**
 * Computes the time value of contracts whose market data carries none of its own: a combo's time
 * value is the sum of its legs' time values by their signed ratios.
 */
public class TimeValueModel {

    /**
     * The time value of the contract as shown in the view: a combo sums at most maxLegs of its
     * legs, bought legs adding and sold legs subtracting; a single contract gives its own.
     * Double.MAX_VALUE (not set) while any leg has no time value yet.
     */
    public double timeValue(Contract2 contract, TopView view, int maxLegs, PriceDisplay display) {
        if (Contract2.isNull(contract)) {
            return Double.MAX_VALUE;
        }
        ComboDefinition definition = contract.getComboDefinition();
        if (definition == null || !definition.hasLegs()) {
            return legTimeValue(contract);
        }
        double sum = 0;
        int count = 0;
        for (ComboLeg leg : definition) {
            if (count++ >= maxLegs) {
                break;
            }
            double value = legTimeValue(leg.getContract());
            if (!StringUtils.isValid(value)) {
                return Double.MAX_VALUE;
            }
            double ratio = leg.getSideCode() == ComboLeg.BUY ? leg.getRatio() : -leg.getRatio();
            sum += ratio * value;
        }
        return count == 0 ? Double.MAX_VALUE : sum;
    }

    /** The time value the contract's own market data carries. */
    private static double legTimeValue(Contract2 leg) {
        if (Contract2.isNull(leg)) {
            return Double.MAX_VALUE;
        }
        return leg.getMarketData().getRecord().value(MarketDataUnit.TIME_VALUE, KeepAlivePreference.AS_IS);
    }
}
