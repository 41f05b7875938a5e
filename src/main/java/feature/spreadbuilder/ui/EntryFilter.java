package feature.spreadbuilder.ui;

import java.util.Objects;

import javax.swing.JComboBox;

import fa.allocations.AllocationParams;

import trader.common.tag.Tag;

/**
 * The allocation method choice of the spread builder: a combo box of methods whose chosen one
 * goes into the allocation parameters the builder's orders are sent with.
 */
class EntryFilter extends JComboBox<Tag> {

    private final AllocationParams params = new AllocationParams();

    EntryFilter(Tag[] methods) {
        super(methods);
        if (methods.length > 0) {
            params.setMethod(methods[0].getValue());
        }
        addItemListener(new ComboSelectionListener(this));
    }

    /** The allocation parameters with the chosen method. */
    AllocationParams getAllocation() {
        return params;
    }

    static AllocationParams getParams(EntryFilter filter) {
        return filter.params;
    }

    /**
     * Takes the method of a changed combo item. Swing reports the item that was deselected as well
     * as the one selected, so only the value of the selected item is taken.
     */
    static void applyFilter(EntryFilter filter, String value) {
        Object selected = filter.getSelectedItem();
        if (selected instanceof Tag && Objects.equals(((Tag) selected).getValue(), value)) {
            filter.params.setMethod(value);
        }
    }
}
