package scanner.filter;

/**
 * Writes the choice of the third combo of a triple combo field into the filter.
 */
class TripleComboItemListener extends FirstComboItemListener {

    TripleComboItemListener(TripleComboField field, FilterContext context, TripleComboFilterComponent component) {
        super(field, context, component);
    }
}
