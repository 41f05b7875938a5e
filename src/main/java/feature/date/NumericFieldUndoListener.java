/*
 * Reverts any edit to a DateTextField that leaves more than two characters, non-numeric text, or a
 * number outside the min and max of the field's date part. Empty text is allowed.
 */
package feature.date;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class NumericFieldUndoListener implements UndoableEditListener
{
  final DateTextField field;

  NumericFieldUndoListener(DateTextField field)
  {
    this.field = field;
  }

  @Override
  public void undoableEditHappened(UndoableEditEvent e)
  {
    String[] guard = DateField2.getGuard();
    String s = field.getText();
    int l = s.length();
    boolean undo = l != 0;

    if(guard != null)
    {
      if(l <= 0)
      {
        return;
      }

      // For example, "123" is undone at once, while "13" is parsed and checked against the part's
      // range.
      undo = l > 2;

      if(!undo)
      {
        // reject values outside the range of the edited date part
        try
        {
          int value = Integer.parseInt(s);
          if(value < DateTextField.minOf(DateTextField.partOf(field)) || value > DateTextField.maxOf(DateTextField.partOf(field)))
          {
            undo = true;
          }
        }catch(NumberFormatException ne)
        {
          undo = true;
        }
      }
    }

    if(undo)
    {
      e.getEdit().undo();
    }
  }
}
