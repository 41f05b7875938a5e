package jalvatra.api;

import com.ib.jolt.ref.interest.Currency;

import java.util.HashMap;

/**
 * Value maps a risk portfolio carries: amounts by currency, and exposure fee values by tag.
 */
public final class RiskPortfolioDescriptors {

    private RiskPortfolioDescriptors() {
    }

    /** Amounts, such as cash balances, by currency. */
    public static class CurrencyValueMap extends HashMap<Currency, Double> {
        private static final long serialVersionUID = 1L;
    }

    /** Exposure fee values of one account, by the tag of the fee entry. */
    public static class ExposureFeeMap extends HashMap<String, Double> {
        private static final long serialVersionUID = 1L;
    }
}
