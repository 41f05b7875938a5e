package veldaren;

/**
 * A heading entry in a combo list, shown as text above a group of entries and never selectable.
 */
public class ComboHeader extends BlankMarker implements TextItem, HeaderItem {

    private final String label;

    public ComboHeader(String label) {
        this.label = label == null ? "" : label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
