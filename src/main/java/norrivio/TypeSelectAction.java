package norrivio;

/** An attribute holding a number: its value, Double.MAX_VALUE where unset. */
public interface TypeSelectAction
{
    double getValue();

    void setValue( double value );
}
