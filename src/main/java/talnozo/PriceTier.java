package talnozo;

/**
* One tier of a price ladder: from the threshold on, values step by the given amount.
**/
public class PriceTier extends SummaryModel
{
    private static final long serialVersionUID = 1L;

    public PriceTier(int threshold, int step)
    {
        super(threshold, step);
    }

    /** The step from the threshold on */
    public int getStep(){ return getDigits(); }
}
