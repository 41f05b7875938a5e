package scanner.layout;

import java.util.ArrayList;
import java.util.List;

import mivalia.DontObfuscate;

import scanner.filter.FilterList;

/**
 * Filter layout of the instruments with the layout's id as their code: the filters only these
 * instruments offer, and the parts the filter panel is split into.
 */
public class ScannerLayout implements DontObfuscate {
    private String m_id;
    private FilterList m_filterList;
    private List<LayoutComponent> m_components = new ArrayList<>();

    public ScannerLayout() {
    }

    public ScannerLayout(String id, FilterList filterList) {
        m_id = id;
        m_filterList = filterList;
    }

    /** Code of the instruments the layout is for. */
    public String getId() {
        return m_id;
    }

    /** Filters of this layout only, or null when it has none of its own. */
    public FilterList getFilterList() {
        return m_filterList;
    }

    public List<LayoutComponent> getComponents() {
        return m_components;
    }

    /** The first part of the filter panel, or null when the layout has none. */
    public LayoutComponent getFirstSection() {
        return getSection(0);
    }

    public LayoutComponent getSecondSection() {
        return getSection(1);
    }

    public LayoutComponent getThirdSection() {
        return getSection(2);
    }

    public LayoutComponent getFourthSection() {
        return getSection(3);
    }

    private LayoutComponent getSection(int index) {
        return m_components != null && index < m_components.size() ? m_components.get(index) : null;
    }

    @Override
    public String toString() {
        return "ScannerLayout[" + m_id + "]";
    }
}
