package feature.configure.data_holders.layout;

import jcolumn.Columns;

/**
 * What a layout editor is opened with: the columns the layout can show, the ids shown by default,
 * the columns being edited, the selection to start with and whether changes are allowed. Each
 * setter returns the options, so they can be chained.
 */
public class LayoutEditorOptions {

    private Columns layoutColumns;
    private int[] defaultColumns = new int[0];
    private Columns editedColumns;
    private Object selection;
    private boolean editable;

    /** Options of an editor that may change the layout and starts from no particular columns. */
    public static LayoutEditorOptions defaults() {
        return new LayoutEditorOptions().editable(true);
    }

    public LayoutEditorOptions layoutColumns(Columns columns) {
        this.layoutColumns = columns;
        return this;
    }

    public LayoutEditorOptions defaultColumns(int[] ids) {
        this.defaultColumns = ids == null ? new int[0] : ids.clone();
        return this;
    }

    public LayoutEditorOptions editedColumns(Columns columns) {
        this.editedColumns = columns;
        return this;
    }

    public LayoutEditorOptions selection(Object selection) {
        this.selection = selection;
        return this;
    }

    public LayoutEditorOptions editable(boolean editable) {
        this.editable = editable;
        return this;
    }

    /** The columns the layout can show; null when the editor takes them from the layout. */
    public Columns getLayoutColumns() {
        return layoutColumns;
    }

    public int[] getDefaultColumns() {
        return defaultColumns.clone();
    }

    /** The columns being edited; null when the editor edits the layout's own. */
    public Columns getEditedColumns() {
        return editedColumns;
    }

    public Object getSelection() {
        return selection;
    }

    public boolean isEditable() {
        return editable;
    }
}
