package jalrorio;

import java.util.Objects;

/**
 * The key a combo definition asked for by a combo message is cached under: the key the combo is
 * stored by and the exchange it was asked on.
 */
public final class ComboKey {

    private final String key;
    private final String exchange;

    public ComboKey(String key, String exchange) {
        this.key = key == null ? "" : key;
        this.exchange = exchange == null ? "" : exchange;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComboKey)) {
            return false;
        }
        ComboKey other = (ComboKey) o;
        return key.equals(other.key) && exchange.equals(other.exchange);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, exchange);
    }

    @Override
    public String toString() {
        return exchange.isEmpty() ? key : key + "@" + exchange;
    }
}
