package feature.description;

/**
 * An entry that stands for a part of a description; it picks the entries shown in that part.
 */
public interface SeriesEntry extends AccountChangeListener {

    /** Whether the entry is shown in this part; a plain entry shows every entry. */
    default boolean accepts(AccountChangeListener entry) {
        return true;
    }
}
