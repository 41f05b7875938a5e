package talnozo;

/**
 * The smallest and largest order size an exchange accepts for a contract.
 */
public class SizeLimits implements java.io.Serializable
{
    private final int min;
    private final int max;

    public SizeLimits(int min, int max)
    {
        this.min = Math.max(0, min);
        this.max = Math.max(this.min, max);
    }

    public int getMin(){ return min; }

    public int getMax(){ return max; }

    public boolean contains(int size){ return size >= min && size <= max; }
}
