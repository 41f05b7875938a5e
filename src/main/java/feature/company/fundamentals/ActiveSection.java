package feature.company.fundamentals;

import feature.company.fundamentals.types.BaseFundamentalsSection;

import java.util.Objects;

/**
 * A fundamentals section the server offers the user, with the label it is shown with. A
 * similar-products section also names the scan it shows.
 */
public class ActiveSection {
    private final BaseFundamentalsSection type;
    private final String label;
    private final int scanId;

    public ActiveSection(BaseFundamentalsSection type, String label, int scanId) {
        this.type = type;
        this.label = label;
        this.scanId = scanId;
    }

    public ActiveSection(BaseFundamentalsSection type) {
        this(type, type.getLabel(), 0);
    }

    public BaseFundamentalsSection getType() {
        return type;
    }

    /** Same as getType. */
    public BaseFundamentalsSection getSectionType() {
        return type;
    }

    /** Same as getType: the section the reports of this kind are shown in. */
    public BaseFundamentalsSection getSection() {
        return type;
    }

    public String getLabel() {
        return label != null ? label : type.getLabel();
    }

    /** The id of the similar-products scan the section shows; 0 for other sections. */
    public int getScanId() {
        return scanId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ActiveSection)) {
            return false;
        }
        ActiveSection other = (ActiveSection) o;
        return type == other.type && scanId == other.scanId && Objects.equals(label, other.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, label, scanId);
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
