package talnozo;

/**
* A ladder with the same digits at every threshold: the minimum number of decimals to show.
**/
public class StepLadder implements DigitRule
{
    private final int minimumDecimals;

    public StepLadder(int minimumDecimals)
    {
        this.minimumDecimals = Math.max(0, minimumDecimals);
    }

    public int getMinimumDecimals(){ return minimumDecimals; }

    /** The step between two values of the ladder. */
    public int getStep(){ return Math.max(1, minimumDecimals); }

    @Override public boolean isNotEmpty(){ return true; }

    @Override public int digitsUpTo(int digits){ return minimumDecimals; }

    @Override public int digitsDownFrom(int digits){ return minimumDecimals; }

    @Override public String toString(){ return "StepLadder[" + minimumDecimals + "]"; }
}
