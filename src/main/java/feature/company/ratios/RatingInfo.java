package feature.company.ratios;

/**
 * One fundamental ratio of a company as received: which ratio it is and its value.
 */
public class RatingInfo {

    private final RatioDefinition ratio;
    private final double value;

    public RatingInfo(RatioDefinition ratio, double value) {
        this.ratio = ratio;
        this.value = value;
    }

    public RatioDefinition getRatio() {
        return ratio;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return ratio.fieldKey() + "=" + value;
    }
}
