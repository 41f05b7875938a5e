package feature.probabilitylab.calc;

/**
 * The probability that the price ends inside one price range, as the distribution gives it.
 */
public final class RangeProbability {

    /** A price range: where it starts on the price axis and how wide it is. */
    public static final class Range {
        private final double start;
        private final double width;

        public Range(double start, double width) {
            this.start = start;
            this.width = width;
        }

        public double getStart() {
            return start;
        }

        public double getWidth() {
            return width;
        }

        public double getEnd() {
            return start + width;
        }

        /** Whether the price lies in the range; the start belongs to it, the end does not. */
        public boolean contains(double price) {
            return price >= start && price < start + width;
        }

        @Override
        public String toString() {
            return "[" + start + ", " + getEnd() + ")";
        }
    }

    private final Range range;
    private final double probability;

    public RangeProbability(Range range, double probability) {
        this.range = range;
        this.probability = probability;
    }

    public RangeProbability(double start, double width, double probability) {
        this(new Range(start, width), probability);
    }

    public Range getRange() {
        return range;
    }

    /** The probability, from 0 to 1. */
    public double getProbability() {
        return probability;
    }

    @Override
    public String toString() {
        return "RangeProbability" + range + "=" + probability;
    }
}
