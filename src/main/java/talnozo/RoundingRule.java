package talnozo;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
* Rounds sizes to the number of decimals a share specification allows (its code); 0 rounds to
* whole units.
**/
public class RoundingRule implements DigitRule
{
    private final int decimals;

    public RoundingRule(int decimals)
    {
        this.decimals = Math.max(0, decimals);
    }

    public int getDecimals(){ return decimals; }

    /** The value rounded down to the allowed decimals */
    public double round(double value)
    {
        if(Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE) return value;
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.DOWN).doubleValue();
    }

    @Override public boolean isNotEmpty(){ return true; }

    @Override public int digitsUpTo(int digits){ return decimals; }

    @Override public int digitsDownFrom(int digits){ return decimals; }

    @Override public String toString(){ return "RoundingRule[" + decimals + "]"; }
}
