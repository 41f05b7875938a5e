package talnozo;

import jutils.StringUtils;

/**
* Maps digit thresholds to digit counts using a list of rules.
**/
public class DigitLadder implements DigitRule
{
    /** sorted list of digit interval and  level numbers */
    private final SummaryModel rules[];  

    @Override public boolean isNotEmpty(){ return rules != null && rules.length > 0; }

    /**
    * @param rulesIn the rules
    **/
    public DigitLadder(final SummaryModel[] rulesIn)
    {
        rules = rulesIn;
    } // end constructor
    
    /**
    * A ladder that keeps sizes to the number of significant digits: the step is 1 below
    * 10^digits, 10 below 10^(digits+1), and so on.
    * @param significantDigits digits kept
    **/
    public DigitLadder(final int significantDigits)
    {
        this(significantLadder(significantDigits));
    }

    private static SummaryModel[] significantLadder(final int significantDigits)
    {
        final java.util.List<SummaryModel> ladder = new java.util.ArrayList<>();
        ladder.add(new SummaryModel(0, 1));
        long threshold = 1;
        for (int i = 0; i < Math.max(1, significantDigits); i++)
        {
            threshold *= 10;
        }
        for (long step = 10; threshold <= Integer.MAX_VALUE && step <= Integer.MAX_VALUE; threshold *= 10, step *= 10)
        {
            ladder.add(new SummaryModel((int) threshold, (int) step));
        }
        return ladder.toArray(new SummaryModel[0]);
    }

    /**
    * Returns the digits of the last rule whose threshold does not exceed {@code digits}.
    * @param digits threshold to look up
    * @return digits of the found rule, 0 if there is none
    **/
    @Override public int digitsUpTo(int digits)
    {
        SummaryModel rule = null;
        // The rules must be sorted by ascending threshold. With thresholds 0, 10 and 100, an input
        // of 50 gives the rule at 10, and 500 gives the rule at 100. When the first threshold is
        // 10, an input of 5 gives 0.
        for(int j = 0; j < rules.length; j++)
        {
            rule = rules[j];
            final int threshold = SummaryModel.thresholdOf(rule);
            if(threshold > digits)
            {//use previous interval
                rule = (j > 0) ? rules[j-1] : null;
                break;
            }
            else if(threshold == digits) break;
        }
        return rule == null ? 0 : SummaryModel.digitsOf(rule);
    }
    
   /**
    * Returns the digits of the last rule whose threshold is below {@code digits},
    * or of the first rule if there is none.
    * @param digits threshold to look up
    * @return digits of the found rule, 0 if there are no rules
    **/
    @Override public int digitsDownFrom(final int digits)
    {
        SummaryModel rule = null;
        // This scans from the end. With thresholds 0, 10 and 100, an input of 10 gives the rule at
        // 0. When no threshold is below the input, the loop stops on the first rule.
        for(int j = rules.length - 1; j >= 0; --j)
        {
            rule = rules[j];
            final int thresholdAtRule = SummaryModel.thresholdOf(rule);
            if(thresholdAtRule < digits) break;
        }
        return rule == null ? 0 : SummaryModel.digitsOf(rule);
    }
    
    @Override public String toString(){ return(StringUtils.asList(rules).toString() ); }
}
