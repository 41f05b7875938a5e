package jtable.basic;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * Base of columns edited in place: a read-only column with an editor that writes back through
 * onSetValue.
 */
public abstract class EditableColumn<R, C extends CellContext<R>> extends NonEditableColumn<R, C>
{
  protected EditableColumn()
  {
    super();
  }

  protected EditableColumn(int columnId)
  {
    super(columnId);
  }

  protected EditableColumn(int columnId, String headerText, int width)
  {
    super(columnId, headerText, width);
  }

  @Override
  public boolean isEditable(C context, R row)
  {
    return getEditor(context, row) != null;
  }

  @Override
  public TableCellEditor getEditor(C context, R row)
  {
    return getCellEditor(context, row);
  }

  public TableCellEditor getCellEditor(C context, R row)
  {
    return MiscCellEditor.DEFAULT;
  }

  @Override
  public void setEditorValue(C context, R row, Component editor, boolean selected)
  {
    prepareEditor(context, row, editor, selected);
  }

  public void prepareEditor(C context, R row, Component editor, boolean selected)
  {
    updateTextField(context, row, editor, selected);
  }

  /** Puts the cell value's text in a text field editor, caret at the end. */
  public void updateTextField(C context, R row, Component editor, boolean selected)
  {
    if (editor instanceof JTextComponent)
    {
      Object value = getCellValue(context, row);
      JTextComponent field = (JTextComponent) editor;
      field.setText(value == null ? "" : value.toString());
      field.setCaretPosition(field.getText().length());
    }
  }

  @Override
  public void setValue(C context, R row, Object value)
  {
    onSetValue(context, row, value);
  }

  /** Stores an edited value in the row; a column that edits something must override it. */
  public void onSetValue(C context, R row, Object value)
  {
    onValueSet(context, row, value);
  }
}
