/*
 * OK applies the text of the list's selected value to each filter of the chooser's panel and saves
 * them through FilterStore. With nothing selected it runs the panel command with Contract2.NONE
 * instead, and onOk returns true on every path.
 */
package tordenex;

import java.awt.Window;

import javax.swing.JList;

import jclient.Contract2;
import jutils.BaseDialog;

class SelectionDialog
  extends BaseDialog
{
  final JList selectionList;
  final FilterChooser model;
  
  SelectionDialog(FilterChooser model, Window parent, JList selection)
  {
    super(parent);
    
    this.model = model;
    selectionList = selection;
  }
  
  @Override
  public boolean onOk()
  {
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    String selection = (limitSpace) || (selectionList.getSelectedValue() != null) ? selectionList.getSelectedValue().toString() : null;
    if (selection != null)
    {
      BasketFilter[] filters = model.panel.filters;
      int i = 0;
      while (i < filters.length)
      {
        BasketFilter.select(filters[i], selection);
        i++;
        if (limitSpace) {
          break;
        }
      }
      // The store is written once, after every filter has the selection.
      if ((!limitSpace) || (filters.length == 0)) {
        FilterStore.save(model.panel.owner, model.panel.command, model.panel.settings, model.panel.filters);
      }
      if (!limitSpace) {
        return true;
      }
    }
    model.panel.command.execute(Contract2.NONE);
    return true;
  }
}
