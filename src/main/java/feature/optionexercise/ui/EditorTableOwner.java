package feature.optionexercise.ui;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A view of the exercise window that shows its rows in an editable table; it makes the table
 * through {@link #createEditorTable} so the table knows its owner.
 */
interface EditorTableOwner {

  /** A table over the model and columns whose cells all edit with the shared editor. */
  default EditorTable createEditorTable(TableModel model, TableColumnModel columns) {
    return new EditorTable(this, model, columns);
  }
}
