package jcolumn.adjusted;

import javax.swing.table.TableCellEditor;

import jcolumn.Column;
import jcolumn.ColumnCategory;

import veldaren.JTSCombo;
import veldaren.table.EditorComponent;

/**
 * A column whose value is adjusted through a combo with a hot list. The combo, its support and
 * the cell editor are built once, the first time the editor is asked for.
 */
public abstract class AbstractAdjustableColumn extends Column {

    private static final long serialVersionUID = 1L;

    /** Check value read by the editor initializer; null on the normal path. */
    private static volatile String[] checkArray;

    private transient JTSCombo combo;
    private transient ComboEditorSupport comboSupport;

    protected AbstractAdjustableColumn(int columnId, ColumnCategory category) {
        super(columnId, category);
    }

    static String[] getCheckArray() {
        return checkArray;
    }

    static void setCheckArray(String[] array) {
        checkArray = array;
    }

    @Override
    protected void onEditorCreated() {
        new ComboEditorInitializer(this).run();
    }

    static JTSCombo getCombo(AbstractAdjustableColumn column) {
        return column.combo;
    }

    static void setCombo(AbstractAdjustableColumn column, JTSCombo combo) {
        column.combo = combo;
    }

    static void setComboSupport(AbstractAdjustableColumn column, ComboEditorSupport support) {
        column.comboSupport = support;
    }

    /** The hot list container of the combo: the support, which puts a picked value into the combo. */
    static EditorComponent getHotList(AbstractAdjustableColumn column) {
        return column.comboSupport;
    }

    static void setCellEditor(AbstractAdjustableColumn column, TableCellEditor editor) {
        column.setCellEditor(editor);
    }
}
