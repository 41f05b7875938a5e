package talnozo;

/**
* A numeric value held as an exact fraction, such as a quantity or a conversion rate.
**/
public interface FractionValue extends Numeric
{
    /** The value as a fraction */
    default Fraction toFractionValue()
    {
        return new Fraction(this);
    }
}
