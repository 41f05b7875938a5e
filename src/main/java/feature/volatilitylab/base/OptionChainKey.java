/*
 * Immutable key for an option chain lookup, made of an option contract, an expiry and an optional
 * exchange. OptionChainRequest uses it as its request. Equality and hashing use the option's conid
 * rather than the whole contract, plus the expiry string and the exchange. The exchange goes
 * through null-tolerant helpers, so two keys with a null exchange match.
 */
package feature.volatilitylab.base;

import jclient.Contract2;

import jutils.StringUtils;

final class OptionChainKey {
    private final Contract2 option;
    private final String expiry;
    private final String exchange;

    public String getExpiry() {
        return expiry;
    }

    public Contract2 getOption() {
        return option;
    }

    public String getExchange() {
        return exchange;
    }

    public OptionChainKey(Contract2 option, String expiry, String exchange) {
        this.option = option;
        this.expiry = expiry;
        this.exchange = exchange;
        // Construction fails these assertions when the option is a null contract or the expiry is
        // empty, so the expiry.hashCode and expiry.equals calls below rely on a non-empty expiry.
        StringUtils.assertTrue(!Contract2.isNull(option));
        StringUtils.assertTrue(!StringUtils.isEmpty(expiry), String.format("expiry is [%s]", new Object[] { expiry }));
    }

    @Override
    public int hashCode() {
        int result = option.getConid();
        result = 31 * result + expiry.hashCode();
        result = 31 * result + StringUtils.safeHashCode((Object) exchange);
        return result;
    }

    /**
     * Static accessor that OptionChainRequest uses when it builds the OptionSet.
     */
    static String exchangeOf(OptionChainKey r) {
        return r.getExchange();
    }

    @Override
    public boolean equals(Object obj) {
        if (getClass() != obj.getClass()) {
            return false;
        }
        OptionChainKey other = (OptionChainKey) obj;

        if (option.getConid() != other.option.getConid())
            return false;
        if (!expiry.equals(other.expiry))
            return false;
        return StringUtils.safeEquals(exchange, other.exchange);

    }
}
