package jcolumn;

/**
 * The spec of one section of a columns layout, such as the balances or the margin of one
 * segment: columns registered under it are listed, and ordered, with the section.
 */
public class ColumnSectionSpec extends ColumnSpec {

    /** The section with the order it is listed in and its title. */
    public ColumnSectionSpec(int order, String title) {
        super(order, title);
    }

    /** The title the section is listed under. */
    public String getTitle() {
        return getLabel();
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
