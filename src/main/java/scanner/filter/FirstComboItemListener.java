package scanner.filter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Writes the choice of the first combo of a triple combo field into the filter once an item is
 * selected there.
 */
class FirstComboItemListener implements ItemListener {
    private final TripleComboField field;
    private final FilterContext context;
    private final TripleComboFilterComponent component;

    FirstComboItemListener(TripleComboField field, FilterContext context, TripleComboFilterComponent component) {
        this.field = field;
        this.context = context;
        this.component = component;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // the deselection of the old item is followed by the selection of the new one
        if (event.getStateChange() == ItemEvent.SELECTED) {
            field.updateFromView(component, context);
        }
    }
}
