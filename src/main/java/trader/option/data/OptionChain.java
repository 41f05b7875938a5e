package trader.option.data;

import java.util.Objects;

/**
 * One option chain of an underlying as the chain pickers list it: the options of one expiry.
 * Two chains of the same expiry are equal, so a picker keeps its selection when the chains are
 * offered again.
 */
public class OptionChain {
    private final String expiry;

    /** The chain of the expiry (YYYYMMDD); null for a chain whose expiry is not known yet. */
    public OptionChain(String expiry) {
        this.expiry = expiry;
    }

    /** The expiry of the chain's options (YYYYMMDD); null while it is not known. */
    public String expiry() {
        return expiry;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OptionChain && Objects.equals(expiry, ((OptionChain) other).expiry);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(expiry);
    }

    /** The expiry, as the pickers show it. */
    @Override
    public String toString() {
        return expiry == null ? "" : expiry;
    }
}
