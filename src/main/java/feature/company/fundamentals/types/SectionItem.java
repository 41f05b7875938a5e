/*
 * Wraps one active section as a choice of the section list: its label, category and needed
 * features are read from the section and its type, and the section is also the choice's report
 * type. Two items are equal when their sections are equal, so a list can match a choice to one
 * made earlier.
 */
package feature.company.fundamentals.types;

import feature.company.fundamentals.ActiveSection;
import feature.selector.SelectorKind;

/**
 * A choice of the section list made from a section the server reported as active for the user.
 */
public class SectionItem implements SettingItem {
    private final ActiveSection section;

    public SectionItem(ActiveSection section) {
        this.section = section;
    }

    public ActiveSection getSection() {
        return section;
    }

    @Override
    public ActiveSection getReportType() {
        return section;
    }

    @Override
    public BaseFundamentalsSection getCategory() {
        return section.getType();
    }

    public BaseFundamentalsSection getType() {
        return section.getType();
    }

    @Override
    public String getLabel() {
        return section.getLabel();
    }

    @Override
    public SelectorKind[] getSelectorKinds() {
        return section.getType().getSelectorKinds();
    }

    /**
     * Equality and hash code both go by the wrapped section, which keeps them consistent for sets
     * and maps.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SectionItem && ((SectionItem) o).section.equals(section);
    }

    @Override
    public int hashCode() {
        return section.hashCode();
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
