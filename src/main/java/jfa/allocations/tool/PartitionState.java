package jfa.allocations.tool;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jutils.Quantity;

/**
 * What the user changed for one partition (account) in the allocation tool: whether it takes part
 * and the values typed into its columns. The tool keeps modified states when it switches to
 * another model, so the changes carry over.
 */
public class PartitionState {

    private boolean selected = true;
    private boolean modified;
    private final Map<Integer, Quantity> values = new HashMap<>();

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            modified = true;
        }
    }

    /** The value typed into the column, or null when none was. */
    public Quantity getValue(int columnId) {
        return values.get(columnId);
    }

    public void setValue(int columnId, Quantity value) {
        if (value == null) {
            if (values.remove(columnId) != null) {
                modified = true;
            }
        } else if (!value.equals(values.put(columnId, value))) {
            modified = true;
        }
    }

    public Map<Integer, Quantity> getValues() {
        return Collections.unmodifiableMap(values);
    }

    /** True once the user changed anything for the partition. */
    public boolean isModified() {
        return modified;
    }

    /** Drops every change. */
    public void reset() {
        selected = true;
        values.clear();
        modified = false;
    }
}
