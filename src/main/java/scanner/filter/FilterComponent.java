package scanner.filter;

import mivalia.DontObfuscate;

/**
 * Reference to a filter by its code, as listed in a filter component set.
 */
public class FilterComponent implements DontObfuscate {
    private String m_id;

    public FilterComponent() {
    }

    public FilterComponent(String id) {
        m_id = id;
    }

    /** Code of the filter. */
    public String getId() {
        return m_id;
    }

    @Override
    public String toString() {
        return "FilterComponent[" + m_id + "]";
    }
}
