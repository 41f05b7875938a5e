package talnozo;

/**
* A ladder that steps by the same number of ticks at every level.
**/
public class TickStep implements DigitRule
{
    private final int step;

    public TickStep(int step)
    {
        this.step = Math.max(1, step);
    }

    public int getStep(){ return step; }

    @Override public boolean isNotEmpty(){ return true; }

    @Override public int digitsUpTo(int digits){ return step; }

    @Override public int digitsDownFrom(int digits){ return step; }

    @Override public String toString(){ return "TickStep[" + step + "]"; }
}
