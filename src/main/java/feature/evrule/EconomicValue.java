package feature.evrule;

import talnozo.Fraction;
import talnozo.Numeric;

import jutils.StringUtils;

/**
 * A value in economic terms, e.g. a price turned into money by the contract's evaluation rule.
 * It keeps the raw value it was derived from, an optional precise value and an optional remark
 * that explains a missing or doubtful value. Double.MAX_VALUE marks an unknown value.
 */
public class EconomicValue {
    /** No value and no remark. */
    public static final EconomicValue EMPTY = new EconomicValue(Double.MAX_VALUE, Double.MAX_VALUE, null, null);

    private final double value;
    private final double rawValue;
    private final Numeric precisionValue;
    private final Remark remark;

    /** A value that is only a remark: the value itself is unknown. */
    public EconomicValue(Remark remark) {
        this(Double.MAX_VALUE, Double.MAX_VALUE, null, remark);
    }

    protected EconomicValue(double value, double rawValue, Numeric precisionValue, Remark remark) {
        this.value = value;
        this.rawValue = rawValue;
        this.precisionValue = precisionValue;
        this.remark = remark;
    }

    public static EconomicValue of(double value) {
        return new EconomicValue(value, value, null, null);
    }

    /** The value with the remark that goes with it. */
    public static EconomicValue of(double value, Remark remark) {
        return new EconomicValue(value, value, null, remark);
    }

    /** The economic value, or Double.MAX_VALUE when unknown. */
    public double getValue() {
        return value;
    }

    /** The value the economic value was derived from, before any rule was applied. */
    public double getRawValue() {
        return rawValue;
    }

    public Remark getRemark() {
        return remark;
    }

    public boolean hasRemark() {
        return !Remark.isNone(remark);
    }

    /** True when the remark is an error of the calculation. */
    public boolean hasError() {
        return remark instanceof CalculationError;
    }

    public CalculationError getError() {
        return remark instanceof CalculationError ? (CalculationError) remark : null;
    }

    public boolean hasValue() {
        return StringUtils.isValidNumber(value);
    }

    /** The precise value given at creation, or null when the value is only a double. */
    public Numeric getPrecisionValue() {
        return precisionValue;
    }

    public boolean hasPrecision() {
        return Numeric.isPrecise(precisionValue);
    }

    /** The precise value when there is one, otherwise the double value as a fraction. */
    public Numeric getPreciseValue() {
        if (precisionValue != null) {
            return precisionValue;
        }
        return hasValue() ? Fraction.of(value) : Numeric.EMPTY;
    }

    /**
     * Explains the value for a tooltip: the remark's text, or the value with the contract's
     * symbol and currency.
     */
    public String describe(String symbol, String currency) {
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotEmpty(symbol)) {
            sb.append(symbol).append(": ");
        }
        if (hasRemark()) {
            sb.append(remark.getText());
        } else if (hasValue()) {
            sb.append(StringUtils.formatNumber(value));
            if (StringUtils.isNotEmpty(currency)) {
                sb.append(' ').append(currency);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[value=" + value + ", raw=" + rawValue
                + (remark == null ? "" : ", remark=" + remark) + "]";
    }
}
