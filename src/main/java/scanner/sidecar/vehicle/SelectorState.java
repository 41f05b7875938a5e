package scanner.sidecar.vehicle;

import feature.common.db.AbstractTemplate;

import java.util.ArrayList;
import java.util.List;

import jcolumn.Column;
import jcolumn.Columns;

import scanner.sidecar.SelectorModel;
import scanner.sidecar.vehicle.fields.selector.FieldSelection;

/**
 * What a field selector opened on a section starts from: the section's template, the columns the
 * user can pick and the selector model that says which are picked.
 */
class SelectorState {

    private final AbstractTemplate template;
    private final Columns columns;
    private final SelectorModel selector;

    SelectorState(AbstractTemplate template, Columns columns, SelectorModel selector) {
        this.template = template;
        this.columns = columns;
        this.selector = selector;
    }

    AbstractTemplate getTemplate() {
        return template;
    }

    Columns getColumns() {
        return columns;
    }

    SelectorModel getSelector() {
        return selector;
    }

    /** One field per offered column, picked when the selector model has it picked. */
    List<FieldSelection.Field> getFields() {
        List<FieldSelection.Field> fields = new ArrayList<>();
        if (columns == null) {
            return fields;
        }
        for (Column column : columns) {
            String label = selector != null ? selector.getLabel(column) : column.getHeaderText();
            boolean selected = selector != null && selector.isSelected(column);
            fields.add(new FieldSelection.Field(column.getColumnId(), label, selected));
        }
        return fields;
    }
}
