package talnozo;

/**
* A ladder of choices that steps by the same amount at every level, e.g. one share.
**/
public class PrecisionRule implements DigitRule
{
    private final int step;

    public PrecisionRule(int step)
    {
        this.step = Math.max(1, step);
    }

    public int getStep(){ return step; }

    @Override public boolean isNotEmpty(){ return true; }

    @Override public int digitsUpTo(int digits){ return step; }

    @Override public int digitsDownFrom(int digits){ return step; }

    @Override public String toString(){ return "PrecisionRule[" + step + "]"; }
}
