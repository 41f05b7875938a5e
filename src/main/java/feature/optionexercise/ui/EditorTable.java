/*
 * Routes every cell's editing through one shared editor. When focus leaves the table, it first
 * tries to commit the current edit and discards the edit only if the commit is refused.
 */
package feature.optionexercise.ui;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jtable.basic.MiscCellEditor;
import jtable.basic.PageColumnModel;

import jutils.StringUtils;

/**
 * Table whose cells all use the shared misc cell editor.
 */
class EditorTable extends PageColumnModel
{
  final EditorTableOwner owner;

  EditorTable(EditorTableOwner owner, TableModel dm, TableColumnModel cm)
  {
    super(dm, cm);
    this.owner = owner;
  }

  @Override
  public TableCellEditor getCellEditor()
  {
    return MiscCellEditor.DEFAULT_EDITOR;
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column)
  {
    return getCellEditor();
  }

  @Override
  public void removeEditorOnFocusLost()
  {
    StringUtils[] guards = FlagProvider.getGuards();
    var editRow = getEditingRow();
    if (editRow >= 0) {
      var editor = getCellEditor();
      // stopCellEditing returns false when the editor rejects its value. Cancelling in that case
      // still takes the table out of editing mode, so a rejected value is dropped rather than left
      // open.
      if (guards != null && editor.stopCellEditing()) {
        return;
      }
      editor.cancelCellEditing();
    }
  }
}
