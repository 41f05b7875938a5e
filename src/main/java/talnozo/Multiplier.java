package talnozo;

/**
 * A ladder of sizes that steps by whole lots of the multiplier, e.g. 100 shares at every level.
 */
public class Multiplier implements DigitRule
{
    private final int multiplier;

    public Multiplier(int multiplier)
    {
        this.multiplier = Math.max(1, multiplier);
    }

    public int getMultiplier(){ return multiplier; }

    @Override public boolean isNotEmpty(){ return true; }

    @Override public int digitsUpTo(int digits){ return multiplier; }

    @Override public int digitsDownFrom(int digits){ return multiplier; }

    @Override public String toString(){ return "Multiplier[" + multiplier + "]"; }
}
