/*
 * Handles an entry picked in the DN input combo by writing its text into the column's input combo
 * and then stopping the column's cell editing.
 */
package jcolumn;

import java.awt.Component;

import jcolumn.model.ComboChoice;
import veldaren.table.ComboChoiceHandler;

class DNInputComboEditor
    extends ComboChoiceHandler
{
    final AbstractDNInputColumn dnColumn;

    DNInputComboEditor( AbstractDNInputColumn parent,
                        Component component)
    {
        super(component);
        this.dnColumn = parent;
    }

    @Override
    public void value( ComboChoice choice)
    {
        // Outside debug mode, a null choice sets empty text instead of reading text from the
        // choice.
        AbstractDNInputColumn.getInputCombo(dnColumn).setText((!Column.isDebugMode()
                                                                    ? choice == null
                                                                    : false) ? jutils.StringUtils.EMPTY
                                                                             : choice.getText());

        dnColumn.getCellEditor().stopCellEditing();
    }
}
