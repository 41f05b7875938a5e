/*
 * Builds a column's combo-box cell editor when run: it creates a combo, gives it a fresh document,
 * wraps it in editor support, seeds its hot list from the column and installs a cell editor around
 * it, storing each piece on the column through static accessors.
 */
package jcolumn.adjusted;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;

import jutils.StringUtils;

import trader.common.document.DocumentFactory;

class ComboEditorInitializer implements Runnable {
    final AbstractAdjustableColumn column;

    ComboEditorInitializer(AbstractAdjustableColumn column) {
        this.column = column;
    }

    @Override
    public void run() {
        String[] checkArray = AbstractAdjustableColumn.getCheckArray();
        // The combo is stored on the column first because every later step reads it back from the
        // column rather than keeping a local reference.
        AbstractAdjustableColumn.setCombo(this.column, new JTSCombo());
        String[] checkArray2 = checkArray;
        AbstractAdjustableColumn.getCombo(this.column).setDocument(DocumentFactory.createDocument(4, false));
        AbstractAdjustableColumn.setComboSupport(this.column, new ComboEditorSupport(this, AbstractAdjustableColumn.getCombo(this.column)));
        AbstractAdjustableColumn.getCombo(this.column).initHotList(AbstractAdjustableColumn.getHotList(this.column));
        AbstractAdjustableColumn.setCellEditor(this.column, new JTSCellEditor(AbstractAdjustableColumn.getCombo(this.column)));
        if (checkArray2 == null) {
            StringUtils.setFlag(StringUtils.isAltFlagSet());
        }
    }
}
