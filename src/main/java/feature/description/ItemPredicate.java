package feature.description;

/**
 * Selects description items, such as those one section of the description shows.
 */
public interface ItemPredicate {
    boolean test(DescriptionItem item);
}
