package feature.probabilitylab.model;

import feature.probabilitylab.calc.RangeProbability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The price distribution the lab shows for a contract: its parameters and the probability of each
 * price range, in price order.
 */
public class PriceModel {

    /** How the values of the distribution are given. */
    public static final class Parameters {
        /** The values are densities per price unit; multiplied by the scale they give probabilities. */
        public static final int DENSITY = 0;
        /** The values are probabilities of their ranges already. */
        public static final int PROBABILITY = 1;

        private final int type;
        private final double scale;

        public Parameters(int type, double scale) {
            this.type = type;
            this.scale = scale;
        }

        /** DENSITY or PROBABILITY. */
        public int getType() {
            return type;
        }

        /** The price width one density value stands for. */
        public double getScale() {
            return scale;
        }
    }

    private final Parameters parameters;
    private final List<RangeProbability> ranges;

    public PriceModel(Parameters parameters, List<RangeProbability> ranges) {
        this.parameters = parameters;
        this.ranges = ranges == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(ranges));
    }

    public Parameters getParameters() {
        return parameters;
    }

    public List<RangeProbability> getRanges() {
        return ranges;
    }

    /** The probability of the range holding the price as a probability, 0 when no range holds it. */
    public double probabilityAt(double price) {
        for (RangeProbability range : ranges) {
            if (range.getRange().contains(price)) {
                return toProbability(range.getProbability());
            }
        }
        return 0;
    }

    /** The probability that the price ends below the given price. */
    public double probabilityBelow(double price) {
        double sum = 0;
        for (RangeProbability range : ranges) {
            if (range.getRange().getEnd() <= price) {
                sum += toProbability(range.getProbability());
            } else if (range.getRange().contains(price) && range.getRange().getWidth() > 0) {
                double part = (price - range.getRange().getStart()) / range.getRange().getWidth();
                sum += toProbability(range.getProbability()) * part;
            }
        }
        return Math.min(1, sum);
    }

    private double toProbability(double value) {
        return parameters != null && parameters.getType() == Parameters.DENSITY ? value * parameters.getScale() : value;
    }
}
