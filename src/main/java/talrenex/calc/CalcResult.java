package talrenex.calc;

import javax.swing.Icon;

import feature.evrule.EconomicValue;
import feature.evrule.Remark;

import talnozo.Fraction;
import talnozo.Numeric;

import jutils.JtsDecimal;
import jutils.StringUtils;

/**
 * Result of a position calculation: a value, a lazily created precise value
 * and an optional economic value that may carry a remark. <br>
 * <br>
 * When a remark is present, a sum keeps that remark together with the summed
 * value.
 */
public class CalcResult implements CalculatedValue {
    public static final CalcResult ZERO = new CalcResult( 0, null, null);
    /**
     * Double.MAX_VALUE marks an unknown value.
     */
    public static final CalcResult UNKNOWN = new CalcResult( Double.MAX_VALUE, null, null);
    public static final CalcResult EMPTY = new CalcResult( EconomicValue.EMPTY);
    /** The calculation could not be done with the data at hand. */
    public static final CalcResult INVALID = new CalcResult( Double.MAX_VALUE, null, null);
    /** Nothing to calculate, e.g. no position. */
    public static final CalcResult NONE = new CalcResult( Double.MAX_VALUE, null, null);
    /** The data the calculation needs is not available. */
    public static final CalcResult NOT_AVAILABLE = new CalcResult( Double.MAX_VALUE, null, null);
    /** The value was entered by the user and is not calculated. */
    public static final CalcResult OVERRIDDEN = new CalcResult( Double.MAX_VALUE, null, null);
    /** The value is not defined for the row, e.g. an aggregate of mixed currencies. */
    public static final CalcResult UNDEFINED = new CalcResult( Double.MAX_VALUE, null, null);
    /** The calculation does not apply to the row. */
    public static final CalcResult NOT_APPLICABLE = new CalcResult( Double.MAX_VALUE, null, null);
    /** The calculation waits for data. */
    public static final CalcResult PENDING = new CalcResult( Double.MAX_VALUE, null, null);
    private double value;
    private Numeric preciseValue;
    private final EconomicValue economicValue;

    public boolean hasRemark() {
        return economicValue == null ? false
                : !Remark.isNone(economicValue.getRemark());
    }

    public Icon getIcon() {
        return !hasRemark() ? null : economicValue.getRemark().getIcon();
    }

    public EconomicValue getEconomicValue() {
        return economicValue;
    }


    public Remark getRemark() {
        return !hasRemark() ? null : economicValue.getRemark();
    }

    public boolean isNegative() {
        return value < 0;
    }

    public boolean isZero() {
        return StringUtils.isNearZero( value);
    }

    public CalcResult(double d) {
        this( d, null, null);
    }

    public CalcResult(double 值, Remark 備注) {
        this( 值, null, 備注 != null ? new EconomicValue( 備注) : null);
    }

    public CalcResult(Numeric preciseValue) {
        this( Double.MAX_VALUE, preciseValue, null);
    }

    public CalcResult( EconomicValue 濟値) {
        this( Double.MAX_VALUE, null, 濟値);
    }

    private CalcResult(double 值, Numeric preciseValue, EconomicValue 濟値) {
        // A precise value, when given, decides the double value too.
        this.value = preciseValue != null ? preciseValue.toDouble() : 值;
        // Numeric.EMPTY marks a precise value not yet built; createPreciseValue() fills it from
        // value.
        this.preciseValue = preciseValue != null ? new Fraction(preciseValue) : Numeric.EMPTY;
        economicValue = 濟値;
    }

    public CalcResult add( CalcResult p) {
        if ( p == null) {
            return this;
        }
        // An invalid side is ignored: 2 + 3 = 5, 2 + unknown = 2, and unknown + unknown stays
        // Double.MAX_VALUE.
        final double sum = StringUtils.isValidNumber( value) ? StringUtils.isValidNumber( p.value) ? value + p.value : value // if p has no valid value use value 
                : StringUtils.isValidNumber( p.value) ? p.value // if this has no valid value use p.value
                        : Double.MAX_VALUE; // otherwise there is no value
        // This result's remark wins over the remark of p.
        if ( hasRemark()) {
            return new CalcResult( sum, null, EconomicValue.of( sum, getRemark()));
        }
        if ( p.hasRemark()) {
            return new CalcResult( sum, null, EconomicValue.of( sum, p.getRemark()));
        }
        // the shared constants are never changed in place
        if ( this == ZERO || isSpecial()) {
            return new CalcResult( sum);
        }
        // Other results change in place and are returned, so every holder of this instance sees
        // the sum; the precise value is reset to be rebuilt from it.
        value = sum;
        preciseValue = Numeric.EMPTY;
        return this;
    }

    public CalcResult addValid( CalcResult another) {
        // Any remark ends the sum and is returned as it is; unlike add(), an invalid side makes
        // the sum unknown, so 2 + unknown is unknown.
        if ( hasRemark() || another == null) {
            return this;
        }
        if ( another.hasRemark()) {
            return another;
        }
        final double 一 = getDisplayValue();
        final double 二 = another.getDisplayValue();
        final double 和 = StringUtils.isValidNumber( 一) ? StringUtils.isValidNumber( 二) ? 一 + 二
                : Double.MAX_VALUE : Double.MAX_VALUE;
        return new CalcResult(和);
    }

    @Deprecated
    public double getValue() {
        return economicValue != null ? economicValue.getValue() : value;
    }

    @Deprecated
    public double getRawValue() {
        return economicValue != null ? economicValue.getRawValue() : value;
    }

    public double getDisplayValue() {
        // Falls back to getValue() when the raw value is not a valid number.
        final double value = getRawValue();
        return StringUtils.isValidNumber( value) ? value : getValue();
    }

    public Numeric getPreciseValue() {
        if ( economicValue != null) {
            return economicValue.getPreciseValue();
        }
        if ( createPreciseValue() == null) {
            StringUtils.reportError( "Invalid context");
            return null;
        }
        return createPreciseValue();
    }

    private Numeric createPreciseValue() {
        // Built once from value, then reused until add() resets it.
        if ( preciseValue == Numeric.EMPTY) {
            preciseValue = new RoundedNumeric( value, JtsDecimal.Precision.UNEXPECTED);
        }
        return preciseValue;
    }

    public Numeric getPrecisionValue() {
        final Numeric result = (economicValue == null || economicValue.getPrecisionValue() == null ? createPreciseValue()
                : economicValue.getPrecisionValue());
        if ( result == null) {
            StringUtils.reportError( "Invalid context");
        } 
        return result;
    }

    public boolean equalsRounded( CalcResult 余熱) {
        if (this == 余熱) {
            return true;
        }
        // Compares to cents and ignores the economic value: 1.234 and 1.226 both give 123 and are
        // equal.
        return Math.round( value * 100) == Math.round( 余熱.value * 100);
    }

    public boolean hasSameValue(CalcResult 来値) {
        if ( this == 来値) {
            return true;
        }
        // Exact comparison of the double values only.
        return value == 来値.value;
    }

    public boolean sameRemarkState( CalcResult r) {
        if ( this == r) {
            return true;
        }
        return hasRemark() == r.hasRemark();
    }

    @Override
    public String toString() {
        return "PositionTradeDerivedValue [m_value=" + value + ", m_preciseValue="
                + StringUtils.describe( preciseValue) + ", m_economicValue=" + economicValue + "]";
    }

    public boolean hasPrecision() {
        // Results with a remark never count as precise, so roundToPrecision() returns them
        // unchanged.
        if (hasRemark()) {
            return false;
        }
        return ( economicValue != null && economicValue.hasPrecision())
                || Numeric.isPrecise( getPrecisionValue());
    }

    public static boolean isValidPrecise( CalcResult 結果) {
        return 結果 == null ? false : 結果.hasPrecision();
    }

    public CalcResult roundToPrecision() {
        // Rounding yields a new result; results without precision come back as they are.
        return hasPrecision() 
                   ? new CalcResult( Fraction.round( Fraction.toDouble( getPrecisionValue()), Fraction.DEFAULT_PRECISION))
                   : this;
    }
    /** True for one of the marker results that carry no value. */
    public boolean isSpecial() {
        return this == INVALID || this == NONE || this == NOT_AVAILABLE || this == OVERRIDDEN || this == PENDING
                || this == UNDEFINED || this == NOT_APPLICABLE || this == UNKNOWN || this == EMPTY;
    }

    public boolean hasValue() {
        return !isSpecial() && StringUtils.isValidNumber( getValue());
    }

    public boolean isValid() {
        return hasValue();
    }

    public static boolean isValid( CalcResult r) {
        return r != null && r.isValid();
    }

    public boolean isInvalid() {
        return this == INVALID || !StringUtils.isValidNumber( getValue()) && !isSpecial();
    }

    /** True when the calculation failed rather than merely lacking data. */
    public boolean isError() {
        return this == INVALID || this == NOT_AVAILABLE;
    }

    public boolean isFailed() {
        return isError();
    }

    /** The evaluation rule that explains the result, when its remark is one; else null. */
    public feature.evrule.EvaluationRule getRule() {
        Object remark = getRemark();
        return remark instanceof feature.evrule.EvaluationRule ? (feature.evrule.EvaluationRule) remark : null;
    }

    public boolean isStale() {
        return this == PENDING;
    }

    public boolean isEmpty() {
        return this == NONE || this == EMPTY;
    }

    public boolean isUndefined() {
        return !hasValue();
    }

    /** True for a value without a remark that would qualify it. */
    public boolean isComplete() {
        return hasValue() && !hasRemark();
    }

    public String getErrorText() {
        return hasRemark() ? String.valueOf( getRemark()) : isError() ? "N/A" : null;
    }

    public double value() {
        return getValue();
    }

    public double getDoubleValue() {
        return getValue();
    }

    public double getPrice() {
        return getValue();
    }

    public double getLastPrice() {
        return getValue();
    }

    public double getAveragePrice() {
        return getValue();
    }

    public double getTotal() {
        return getValue();
    }

    public double getCost() {
        return getValue();
    }

    /** The cost of one unit; for a cost result this is its value. */
    public double getUnitCost() {
        return getValue();
    }

    public Numeric getFraction() {
        return getPrecisionValue();
    }

    /** The value with its full precision. */
    public Numeric getAmount() {
        return getPrecisionValue();
    }

    public Numeric price() {
        return getPrecisionValue();
    }

    /** The result with the opposite sign; a remark is kept, markers stay as they are. */
    public CalcResult negate() {
        if ( isSpecial() || !StringUtils.isValidNumber( value)) {
            return this;
        }
        return hasRemark() ? new CalcResult( -value, null, EconomicValue.of( -value, getRemark())) : new CalcResult( -value);
    }

    private static int[] sGuard_CalcResult;

    public static void setGuard( int[] 守衛) {
            sGuard_CalcResult = 守衛;
    }

    public static int[] getGuard() {
            return sGuard_CalcResult;
    }
    static {
            setGuard((int[])null);
    }
}
