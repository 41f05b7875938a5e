package investment.portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.ib.jolt.ref.interest.Currency;

import jclient.ClientContext;

/**
 * Prices the effect of orders on the exposure fee: for the portfolio being built, or for one
 * account of an allocation.
 */
public final class PortfolioPricing {

    /** Symbols whose orders are left out of the pricing; features add the ones they exclude. */
    public static final Set<String> EXCLUDED_SYMBOLS = ConcurrentHashMap.newKeySet();

    private PortfolioPricing() {
    }

    /**
     * Prices the orders against the portfolio being built; the total amount of the orders is
     * charged to the cash of the currency. The context is not needed and may be null.
     */
    public static void submit(ClientContext context, List<? extends PortfolioEntry> entries, double total, Currency currency,
            ExposureFeeNotifier notifier) {
        ExposureFeeCalculator.calculateExposureFee(currency, new ArrayList<NameMatchPredicate>(entries), total, currency, notifier);
    }

    /** Prices the orders against the positions of the account, loaded through the context. */
    public static void submit(ClientContext context, String account, List<? extends PortfolioEntry> entries, Currency currency,
            ExposureFeeNotifier notifier) {
        ExposureFeeCalculator.calculateExposureFeeFor(context, account, new ArrayList<NameMatchPredicate>(entries), currency, notifier);
    }
}
