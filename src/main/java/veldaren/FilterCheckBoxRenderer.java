package veldaren;

/**
 * The check box renderer of a filter list; it draws the rows as the check list's renderer does.
 */
class FilterCheckBoxRenderer extends CheckBoxRenderer {

    FilterCheckBoxRenderer(FilterCheckList list) {
        super(list);
    }
}
