package jcolumn;

import jtable.row.BaseRowTable;

/**
 * A row that switches a state of its own when its contract cell is clicked, such as a group
 * row that opens or closes.
 */
public interface ToggleableRow {

    void toggle(BaseRowTable table);
}
