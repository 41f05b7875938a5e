package investment.portfolio;

import java.util.Map;

import com.ib.jolt.ref.interest.Currency;

/**
 * Told the change of the exposure fee an order would make, by sector, once it is calculated for
 * an account.
 */
@FunctionalInterface
public interface ExposureFeeNotifier {

    /** The fee changes of the account by sector, in the account's base currency. */
    @SuppressWarnings("rawtypes")
    void onExposureFeeChanges(String accountId, Map exposureFeeChanges, Currency baseCurrency);
}
