package com.ib.odm.ia;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Identifies the underlying a historical implied-volatility surface frame was fitted for: the
 * symbols it is known by, its expiration (text as sent by the server, e.g. "20250620") and the
 * tags describing the fitted options (strikes, option types). Keys are equal when all three are.
 */
public final class UnderlyingKey {

    private final Set<String> symbols;
    private final String expiration;
    private final Set<String> tags;

    public UnderlyingKey(Set<String> symbols, String expiration, Set<String> tags) {
        this.symbols = symbols == null ? Collections.emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(symbols));
        this.expiration = expiration == null ? "" : expiration;
        this.tags = tags == null ? Collections.emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    public Set<String> symbols() {
        return symbols;
    }

    /** The expiration; empty, never null, when none was given. */
    public String expiration() {
        return expiration;
    }

    public Set<String> tags() {
        return tags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UnderlyingKey)) {
            return false;
        }
        UnderlyingKey k = (UnderlyingKey) o;
        return symbols.equals(k.symbols) && expiration.equals(k.expiration) && tags.equals(k.tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(symbols, expiration, tags);
    }

    @Override
    public String toString() {
        return "UnderlyingKey[" + symbols + " " + expiration + " " + tags + "]";
    }
}
