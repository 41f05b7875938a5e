package feature.combo.calctop;

import java.util.List;

import jalrorio.ComboLeg;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * Prices a combo from its legs' quotes: each leg's price times its ratio, added for bought legs
 * and taken off for sold ones. A leg's price is its mid price, or its last price while it has no
 * bid and ask. Double.MAX_VALUE means no price (a leg without one, or no legs).
 */
public class ComboCalculator {

    private final Contract2 combo;

    public ComboCalculator(Contract2 combo) {
        this.combo = combo;
    }

    public Contract2 getCombo() {
        return combo;
    }

    /** The price of one leg contract; Double.MAX_VALUE when it has none. */
    public static double legPrice(Contract2 leg) {
        if (Contract2.isNull(leg)) {
            return Double.MAX_VALUE;
        }
        InstrumentState state = leg.getMarketData();
        double bid = state.getBid();
        double ask = state.getAsk();
        if (InstrumentState.isValidValue(bid) && InstrumentState.isValidValue(ask)) {
            return (bid + ask) / 2;
        }
        double last = state.getLastPrice();
        return InstrumentState.isValidValue(last) ? last : Double.MAX_VALUE;
    }

    /** The combo's price from its legs' current prices. */
    public double getPrice() {
        if (Contract2.isNull(combo) || !combo.isCombo()) {
            return Double.MAX_VALUE;
        }
        List<ComboLeg> legs = combo.getLegs();
        if (legs == null || legs.isEmpty()) {
            return Double.MAX_VALUE;
        }
        double total = 0;
        for (ComboLeg leg : legs) {
            double price = legPrice(leg.getContract());
            if (!InstrumentState.isValidValue(price)) {
                return Double.MAX_VALUE;
            }
            double part = price * Math.max(1, leg.getRatio());
            total += leg.isBuy() ? part : -part;
        }
        return total;
    }
}
