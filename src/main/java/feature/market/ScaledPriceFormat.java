package feature.market;

import jutils.StringUtils;

/**
 * A price format that multiplies values by a factor before showing them, e.g. prices quoted in
 * cents shown in dollars with a factor of 0.01.
 */
public class ScaledPriceFormat extends PriceFormat {

    private final double factor;

    public ScaledPriceFormat(double factor, int decimals) {
        super(Mode.SCALED, decimals);
        this.factor = factor;
    }

    public double getFactor() {
        return factor;
    }

    /** The value times the factor; an unknown value stays unknown. */
    public double scale(double value) {
        return StringUtils.isValid(value) ? value * factor : value;
    }

    @Override
    public String format(double price) {
        return super.format(scale(price));
    }
}
