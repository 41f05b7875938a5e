package feature.exchangegroup;

/**
 * A named group of products in the product universe; groups are told apart by their name, so
 * they serve as map keys of the group preferences.
 */
public interface PositionEntry {

    /** The name the group is known and saved under. */
    String getName();
}
