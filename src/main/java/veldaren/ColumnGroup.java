package veldaren;

/**
 * A named column group of a grouped table header.
 */
public class ColumnGroup extends ColorProvider {

    public ColumnGroup(String title) {
        super(title);
    }
}
