package scanner;

/**
 * Test on a location of a location tree; level is its depth, 0 for the top-level list.
 */
public interface LocationPredicate
{
    boolean test( Location location, int level );
}
