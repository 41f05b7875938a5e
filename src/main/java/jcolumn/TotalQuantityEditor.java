/*
 * Writes the chosen entry into the total-quantity combo and then stops the column's cell editing;
 * in debug mode it does neither.
 */
package jcolumn;

import java.awt.Component;

import jcolumn.model.ComboChoice;
import veldaren.table.ComboChoiceHandler;

class TotalQuantityEditor
    extends ComboChoiceHandler
{
    final TotalQuantityColumn totalColumn;

    TotalQuantityEditor( TotalQuantityColumn parent,
                         Component component)
    {
        super(component);
        this.totalColumn = parent;
    }

    @Override
    public void value( ComboChoice choice)
    {
        if (!Column.isDebugMode())
        {
            // A null choice leaves the combo text as it is, but editing is still stopped.
            if (choice != null)
            {
                TotalQuantityColumn.getQuantityCombo(totalColumn).setText(toText(choice));
            }

            totalColumn.getCellEditor().stopCellEditing();
        }
    }
}
