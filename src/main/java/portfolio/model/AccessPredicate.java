package portfolio.model;

/**
 * Shared state of the transfer wizard pages; null on the normal path.
 */
public final class AccessPredicate
{
    private static volatile String[] state;

    private AccessPredicate()
    {
    }

    public static String[] state()
    {
        return state;
    }
}
