/*
 * An immutable key made of underlying, exchange and currency, used by ComboCacheManager's timed
 * security definition cache.
 */
package jalrorio.data;

import java.util.Objects;

/**
 * The key the security definitions of combo underlyings are cached under: underlying, exchange
 * and currency.
 */
final class ComboKey {

    private final String underlying;
    private final String exchange;
    private final String currency;

    ComboKey(String underlying, String exchange, String currency) {
        this.underlying = underlying;
        this.exchange = exchange;
        this.currency = currency;
    }

    String getUnderlying() {
        return underlying;
    }

    String getExchange() {
        return exchange;
    }

    String getCurrency() {
        return currency;
    }

    @Override
    public boolean equals(Object o) {
        // All three fields are compared null-safely, and hashCode hashes the same three, so keys
        // built from equal strings find the same cache slot.
        if (!(o instanceof ComboKey)) {
            return false;
        }
        ComboKey k = (ComboKey) o;
        return Objects.equals(underlying, k.underlying) && Objects.equals(exchange, k.exchange)
                && Objects.equals(currency, k.currency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(underlying, exchange, currency);
    }

    @Override
    public String toString() {
        // Renders as underlying@exchange currency, for example ABC@XCH USD.
        return underlying + "@" + exchange + " " + currency;
    }
}
