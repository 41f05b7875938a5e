package norrivio;

/**
 * An attribute class with several instances told apart by key, e.g. one per algo parameter; a
 * filter matches such attributes by key as well as by class.
 */
public interface KeyedAttribute
{
    String getKey();

    /** The key, as feature group names append it. */
    default Object e_3()
    {
        return getKey();
    }
}
