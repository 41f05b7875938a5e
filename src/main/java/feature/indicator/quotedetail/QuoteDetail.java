package feature.indicator.quotedetail;

/**
 * A pair of prices: a range (from, to), a bid and ask, or a last and close price. The first value
 * is the low end, bid or last price; the second the high end, ask or close price.
 */
public class QuoteDetail {

    private final double first;
    private final double second;

    public QuoteDetail(double first, double second) {
        this.first = first;
        this.second = second;
    }

    public double getFirst() {
        return first;
    }

    public double getSecond() {
        return second;
    }

    /** The start of the range. */
    public double getFrom() {
        return first;
    }

    /** The end of the range. */
    public double getTo() {
        return second;
    }

    public double getStart() {
        return first;
    }

    public double getEnd() {
        return second;
    }

    public double getBid() {
        return first;
    }

    public double getAsk() {
        return second;
    }

    public double getLastPrice() {
        return first;
    }

    public double getClosePrice() {
        return second;
    }

    /** Whether the value lies between the two ends, whichever is larger. */
    public boolean contains(double value) {
        return value >= Math.min(first, second) && value <= Math.max(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QuoteDetail)) {
            return false;
        }
        QuoteDetail other = (QuoteDetail) o;
        return Double.compare(first, other.first) == 0 && Double.compare(second, other.second) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(first) * 31 + Double.hashCode(second);
    }

    @Override
    public String toString() {
        return "[" + first + ", " + second + "]";
    }
}
