package feature.evrule;

import ia.PnlParams;
import ia.PricingType;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * Turns money amounts into the prices of contracts whose prices are not money amounts: a percent
 * of par price is the amount per unit of the multiplier times 100. Prices of other kinds (such as
 * yields) cannot be told from an amount, and the evaluation fails.
 */
public class PriceEvaluator {

    public EvalResult evaluate(Contract2 contract, Contract2 details, PricingType type, EvalResult value, double reference,
            PnlParams params) {
        double amount = value.getValue();
        if (!StringUtils.isValid(amount))
            return value.failed(new CalculationError(CalculationError.ErrorType.GENERAL));
        double multiplier = params != null && params.amountMultiplier() != 0 ? params.amountMultiplier() : 1;
        switch (type == null ? PricingType.DIRECT : type) {
            case DIRECT:
            case MONETARY:
            case BOND:
                return value.evaluated(amount / multiplier, null);
            case PERCENT_OF_PAR:
                return value.evaluated(amount / multiplier * 100, null);
            default:
                return value.failed(new CalculationError(CalculationError.ErrorType.UNABLE_TO_COMPUTE_EVRULE_MONETARY_PRICE));
        }
    }
}
