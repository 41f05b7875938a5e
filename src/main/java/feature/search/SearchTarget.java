package feature.search;

/**
 * What a search hit leads to: an element of the application the user can be taken to.
 */
public interface SearchTarget {

    /** The name the target is found and shown by. */
    String getName();
}
