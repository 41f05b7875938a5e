package jcolumn;

import jcolumn.model.ComboChoice;

import jtable.basic.MiscCellEditor;

import veldaren.FormattedSizeCombo;

/**
 * Builds the editor of the currency pair quantity column once the column is initialized: a
 * formatted size combo, its cell editor, and the quantity model for orders that are not currency
 * orders.
 */
final class FxQuantityEditorSetup implements Runnable {

    private final FxQuantityColumn column;

    FxQuantityEditorSetup(FxQuantityColumn column) {
        this.column = column;
    }

    @Override
    public void run() {
        FormattedSizeCombo<ComboChoice> combo = new FormattedSizeCombo<>();
        FxQuantityColumn.setSizeCombo(column, combo);
        column.setCellEditor(new MiscCellEditor(combo));
        FxQuantityColumn.setQuantityDelegate(column, new FxQuantityColumnModel(column, column));
    }
}
