package scanner.sidecar.vehicle;

import jcolumn.Column;

import scanner.sidecar.SelectorModel;
import scanner.sidecar.vehicle.fields.selector.FieldSelection;

/**
 * Carries a field picked (or taken out) in a section's field selector over to the selector model,
 * then has the section load its data again so it shows the new fields.
 */
class SelectionChangeListener implements FieldSelection.Listener {

    private final AbstractSelectorSection section;
    private final SelectorModel selector;
    private final FieldSelection selection;

    SelectionChangeListener(AbstractSelectorSection section, SelectorModel selector, FieldSelection selection) {
        this.section = section;
        this.selector = selector;
        this.selection = selection;
    }

    @Override
    public void selectionChanged(FieldSelection source, FieldSelection.Field field, boolean selected) {
        if (source != selection) {
            return;
        }
        Column column = selector.findColumn(field.getId());
        if (column == null) {
            return;
        }
        selector.setSelected(column, selected);
        section.loadData();
        section.revalidate();
        section.repaint();
    }
}
