/*
 * Holds one immutable threshold and digits pair of a ladder rule; PriceTier extends it and reads
 * the digits as its step, and package code reads both through the static accessors.
 */
package talnozo;

import java.io.Serializable;

/**
* One rule of a digit ladder: from the threshold on, this many digits.
**/
public class SummaryModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int threshold;
    private final int digits;

    public SummaryModel(int threshold, int digits)
    {
        this.threshold = threshold;
        this.digits = digits;
    }

    public int getThreshold(){ return threshold; }

    public int getDigits(){ return digits; }

    static int thresholdOf(SummaryModel rule){ return rule.threshold; }

    static int digitsOf(SummaryModel rule){ return rule.digits; }

    /**
     * Prints as threshold:digits, e.g. "10:2" for threshold 10 and 2 digits.
     */
    @Override public String toString(){ return threshold + ":" + digits; }
}
