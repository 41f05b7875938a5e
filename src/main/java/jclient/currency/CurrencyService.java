/*
 * Holds one CurrencyRegistry, created with the service and returned by every getRegistry call.
 */
package jclient.currency;

/** The session's currency data. */
public class CurrencyService {

    private final CurrencyRegistry registry = new CurrencyRegistry();

    public CurrencyRegistry getRegistry() {
        return registry;
    }
}
