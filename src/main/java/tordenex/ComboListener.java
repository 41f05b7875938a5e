package tordenex;

/**
 * A basket file names an algo parameter value the algo does not accept: the algo and the
 * rejected value.
 */
class ComboListener extends BasketException
{
    private static final long serialVersionUID = 1L;

    private final String algo;

    ComboListener( String algo, String param )
    {
        super( algo, param );
        this.algo = algo;
    }

    /** The algo whose parameter was rejected. */
    public String getAlgo()
    {
        return algo;
    }
}
