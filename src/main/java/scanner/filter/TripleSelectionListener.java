package scanner.filter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import scanner.filter.ui.FilterComponent2;

/**
 * Writes the include / exclude rows of a triple combo field into the filter when the user
 * changes one of them.
 */
class TripleSelectionListener implements ChangeListener {
    private final TripleComboField field;
    private final FilterComponent2 component;
    private final FilterContext context;

    TripleSelectionListener(TripleComboField field, FilterComponent2 component, FilterContext context) {
        this.field = field;
        this.component = component;
        this.context = context;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        field.updateFromView(component, context);
    }
}
