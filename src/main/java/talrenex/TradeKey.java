package talrenex;

import java.util.Objects;

/**
 * Names a trade of a P&L calculation: the source it belongs to and its sequence there (-1 for the
 * opening position).
 */
final class TradeKey {
    private final String source;
    private final int sequence;

    TradeKey(String source, int sequence) {
        this.source = source == null ? "" : source;
        this.sequence = sequence;
    }

    String getSource() {
        return source;
    }

    int getSequence() {
        return sequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof TradeKey))
            return false;
        TradeKey other = (TradeKey) o;
        return sequence == other.sequence && source.equals(other.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(source, sequence);
    }

    @Override
    public String toString() {
        return source + "#" + sequence;
    }
}
