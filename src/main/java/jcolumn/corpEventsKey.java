package jcolumn;

import jtable.basic.MiscCellEditor;

import veldaren.EditableCombo;

/**
 * Sets up the clearing editor of an account column: a combo the clearing account is typed or
 * picked in, the value editor that fills it from the row, and the table editor around it.
 */
class corpEventsKey implements Runnable {
    private final AccountColumn column;

    corpEventsKey(AccountColumn column) {
        this.column = column;
    }

    @Override
    public void run() {
        EditableCombo<Object> combo = new EditableCombo<>();
        column.setClearingEditors(combo, new ColumnEditor(column, combo), new MiscCellEditor(combo, true));
    }
}
