package talnozo;

/**
* The largest size a ladder of sizes may offer.
**/
public class SizeLimit
{
    private final int maximum;

    public SizeLimit(int maximum)
    {
        this.maximum = maximum;
    }

    public int getMaximum(){ return maximum; }

    /** Whether the size is within the limit; a limit of 0 or less allows any size */
    public boolean allows(int size){ return maximum <= 0 || size <= maximum; }

    /** The size cut to the limit */
    public int clamp(int size){ return allows(size) ? size : maximum; }

    @Override public String toString(){ return "SizeLimit[" + maximum + "]"; }
}
