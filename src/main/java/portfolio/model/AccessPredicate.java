package portfolio.model;

/**
 * Shared state of the transfer wizard pages; non-null on the normal path, so they take their full branch.
 */
public final class AccessPredicate
{
    private static volatile String[] state = new String[0];

    private AccessPredicate()
    {
    }

    public static String[] state()
    {
        return state;
    }
}
