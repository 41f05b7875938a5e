/*
 * Sets a RejectReasons field to its formatted text. When auto-select is on, it then moves the
 * caret and selects from a position to the end of the text.
 */
package jutils;

class SelectTask implements Runnable
{ 
  final RejectReasons field;
  final String text;
  final int position;

  SelectTask(RejectReasons field, String text, int position)
  { 
    this.field = field;
    this.text = text;
    this.position = position;
  }

  @Override
  public void run()
  { 
    field.setText(RejectReasons.formatText(field, text));
    if(!RejectReasons.isAutoSelect(field)) return;

    field.getCaret().moveDot(position);
    // At the end of a string-typed field without partial selection, the whole text is selected,
    // since selecting from position to length would select nothing.
    if(position==text.length())
    { if(!RejectReasons.isPartialSelection(field))
      { if(RejectReasons.getType(field).equals(TypedField.TYPE_STRING))
        { field.selectAll();
        	return;
        }
      }
    }
    field.select(position, text.length());
  }
}
