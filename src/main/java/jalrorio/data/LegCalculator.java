package jalrorio.data;

import jalrorio.ComboLeg;
import jclient.Contract2;
import jutils.Quantity;

/** Works a combo's figures out from its legs: each leg's value times its ratio, bought legs added, sold legs taken off. */
public class LegCalculator {
    /** The combo's price from the legs' values; NaN when a leg has none. */
    public double calcPrice(Contract2 combo, LegQuantityFunction legValue) {
        if (Contract2.isEmpty(combo) || !combo.isCombo()) {
            return Double.NaN;
        }
        double total = 0;
        for (ComboLeg leg : combo.getLegs()) {
            Contract2 c = leg.getContract();
            Quantity q = Contract2.isEmpty(c) ? null : legValue.valueOf(leg.getSideCode(), c);
            double v = q == null ? Double.NaN : q.doubleValue();
            if (Double.isNaN(v)) {
                return Double.NaN;
            }
            total += (leg.isBuy() ? 1 : -1) * leg.getRatio() * v;
        }
        return total;
    }

    /** The combo's size from the legs' sizes: the smallest number of combos the legs fill, null when a leg has none. */
    public Quantity calcSize(Contract2 combo, LegQuantityFunction legSize) {
        if (Contract2.isEmpty(combo) || !combo.isCombo()) {
            return null;
        }
        double least = Double.NaN;
        for (ComboLeg leg : combo.getLegs()) {
            Contract2 c = leg.getContract();
            Quantity q = Contract2.isEmpty(c) ? null : legSize.valueOf(leg.getSideCode(), c);
            double v = q == null ? Double.NaN : q.doubleValue();
            if (Double.isNaN(v) || leg.getRatio() == 0) {
                return null;
            }
            double combos = Math.floor(v / Math.abs(leg.getRatio()));
            least = Double.isNaN(least) ? combos : Math.min(least, combos);
        }
        return Double.isNaN(least) ? null : Quantity.of(least);
    }
}
