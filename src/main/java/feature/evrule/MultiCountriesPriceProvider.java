package feature.evrule;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

/**
 * Gives the price of a contract that may be listed in several countries: the contract's own
 * market price, in the contract's currency, which callers convert as needed.
 */
public final class MultiCountriesPriceProvider {

    private MultiCountriesPriceProvider() {
    }

    public static PriceSource forContract(Contract2 contract, KeepAlivePreference preference) {
        return new PriceSource(contract, preference);
    }
}
