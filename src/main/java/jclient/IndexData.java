package jclient;

import java.util.List;

import jalrorio.ComboLeg;

import feature.combo.calctop.ComboCalculator;

/**
 * How a computed (synthetic) contract's value follows from its components: each component's
 * price times its weight (the leg ratio, negative for sold legs), added up.
 */
public class IndexData {

    private final Calculator calculator;

    public IndexData(Contract2 contract) {
        List<ComboLeg> legs = Contract2.isNull(contract) || !contract.isCombo() ? null : contract.getLegs();
        int n = legs == null ? 0 : legs.size();
        double[] weights = new double[n];
        for (int i = 0; i < n; i++) {
            ComboLeg leg = legs.get(i);
            double ratio = Math.max(1, leg.getRatio());
            weights[i] = leg.isBuy() ? ratio : -ratio;
        }
        calculator = new Calculator(weights);
    }

    public Calculator getCalculator() {
        return calculator;
    }

    /** The components' current prices, in leg order; Double.MAX_VALUE for one without a price. */
    public static double[] componentPrices(Contract2 contract) {
        List<ComboLeg> legs = Contract2.isNull(contract) || !contract.isCombo() ? null : contract.getLegs();
        int n = legs == null ? 0 : legs.size();
        double[] prices = new double[n];
        for (int i = 0; i < n; i++) {
            prices[i] = ComboCalculator.legPrice(legs.get(i).getContract());
        }
        return prices;
    }

    /** Adds up weighted component prices. */
    public static final class Calculator {

        private final double[] weights;

        Calculator(double[] weights) {
            this.weights = weights;
        }

        public int size() {
            return weights.length;
        }

        /** The value for the prices (one per component, in order); Double.MAX_VALUE when one is missing or the counts differ. */
        public double calculate(double[] parameters) {
            if (parameters == null || parameters.length != weights.length || weights.length == 0) {
                return Double.MAX_VALUE;
            }
            double total = 0;
            for (int i = 0; i < weights.length; i++) {
                if (!InstrumentState.isValidValue(parameters[i])) {
                    return Double.MAX_VALUE;
                }
                total += weights[i] * parameters[i];
            }
            return total;
        }
    }
}
