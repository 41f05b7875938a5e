package feature.productuniverse;

/**
 * The selection a user made within one product universe: which items are in it, whether it
 * covers every group, and copying to and from another selection of the same kind.
 *
 * @param <T> the concrete selection type
 */
public interface UniverseSelection<T extends UniverseSelection<T>> {

    /** A new selection holding the same choices. */
    T copy();

    /** Takes over the choices of the other selection, replacing these. */
    void copyFrom(T other);

    /** Whether nothing is selected. */
    boolean isEmpty();

    /** Whether every item of the universe is selected. */
    boolean containsAllGroups();

    /** Whether the item is selected. */
    boolean contains(Object item);

    /** Selects or deselects the item. */
    void set(Object item, boolean selected);

    /** The number of items selected. */
    int size();
}
