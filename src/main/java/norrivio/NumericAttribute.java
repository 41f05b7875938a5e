package norrivio;

/** An attribute holding a number: its value, Double.MAX_VALUE where unset. */
public interface NumericAttribute
{
    double getValue();

    void setValue( double value );
}
