package scanner.filter;

import mivalia.DontObfuscate;

/**
 * Reference to a filter by its code, as listed in a filter component set.
 */
public class FilterComponent implements DontObfuscate {
    private String m_id;
    /** The entry shown for this filter in the combo of a virtual filter. */
    private ComboValue m_comboValue;

    public FilterComponent() {
    }

    public FilterComponent(String id) {
        m_id = id;
    }

    /** Code of the filter. */
    public String getId() {
        return m_id;
    }

    public ComboValue getComboValue() {
        return m_comboValue;
    }

    @Override
    public String toString() {
        return "FilterComponent[" + m_id + "]";
    }
}
