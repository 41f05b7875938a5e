package scanner.filter;

/**
 * Writes the choice of the second combo of a triple combo field into the filter.
 */
class TripleItemListener2 extends FirstComboItemListener {

    TripleItemListener2(TripleComboField field, FilterContext context, TripleComboFilterComponent component) {
        super(field, context, component);
    }
}
