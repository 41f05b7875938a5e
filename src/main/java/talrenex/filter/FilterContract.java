package talrenex.filter;

/**
 * A row filter that can describe itself and be cleared.
 */
public interface FilterContract {

    /** Appends a readable description of what the filter lets through. */
    void describe(StringBuilder io);

    /** Resets the filter so that it lets every row through. */
    void clear();
}
