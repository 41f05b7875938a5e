package talnozo;

/**
 * How size ladders are built: how many sizes a ladder lists.
 */
public class SizeSettings implements java.io.Serializable
{
    /** Sizes listed when nothing else was set. */
    public static final int DEFAULT_LEVELS = 19;

    private int levels = DEFAULT_LEVELS;

    public int getLevels(){ return levels; }

    public void setLevels(int levels){ this.levels = Math.max(1, levels); }
}
