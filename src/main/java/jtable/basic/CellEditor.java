package jtable.basic;

import javax.swing.JComponent;

/** Editor of a cell's value inside a composite cell. */
public interface CellEditor
{
  /** The component that edits the value. */
  JComponent getEditorComponent(Object value);

  /** True when the value in the editor can be stored. */
  boolean isValueValid();

  /** Points the editor at the row about to be edited: its component is filled from the row. */
  default void setRow(Object row)
  {
    getEditorComponent(row);
  }
}
