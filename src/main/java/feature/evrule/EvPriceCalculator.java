package feature.evrule;

import jclient.Contract2;

/**
 * Prices of contracts with an economic value rule: the price plus the value the contract's rule
 * gives.
 */
public class EvPriceCalculator {

    /** The hybrid price of the contract at the price; a failure when the price is missing. */
    public CalcValue hybridPrice(Contract2 contract, double price) {
        if (Double.isNaN(price) || price == Double.MAX_VALUE) {
            return new CalcValue(new CalcFailure(CalculationError.ErrorType.UNABLE_TO_COMPUTE_EVRULE_MONETARY_PRICE));
        }
        EvRule rule = contract == null ? EvRule.NONE : contract.getEvRule();
        if (rule == null || !rule.isActive()) {
            return CalcValue.of(price);
        }
        return CalcValue.of(price + rule.getValue());
    }
}
