package norrivio.attribs.combo;

/**
 * The order in which the legs of a two-legged combo are worked: the leg that goes in first and the
 * one that follows once it has filled.
 */
public final class LeginPrio
{
    /** The place of a leg in the leg-in order. */
    public enum Type
    {
        /** The leg worked first. */
        FIRST_IN,
        /** The leg worked after the first one has filled. */
        SECOND_IN
    }

    private static int[] flags;

    private LeginPrio()
    {
    }

    public static int[] getFlags()
    {
        return flags;
    }
}
