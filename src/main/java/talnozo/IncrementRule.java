package talnozo;

/**
* A size ladder with one increment at every level, e.g. the lot size of a contract.
**/
public class IncrementRule implements DigitRule
{
    private final int increment;

    public IncrementRule(int increment)
    {
        this.increment = Math.max(1, increment);
    }

    public int getIncrement(){ return increment; }

    /** The value rounded down to a whole number of increments */
    public int align(int value){ return value / increment * increment; }

    @Override public boolean isNotEmpty(){ return true; }

    @Override public int digitsUpTo(int digits){ return increment; }

    @Override public int digitsDownFrom(int digits){ return increment; }

    @Override public String toString(){ return "IncrementRule[" + increment + "]"; }
}
