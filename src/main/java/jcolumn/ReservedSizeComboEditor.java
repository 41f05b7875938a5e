/*
 * Copies the chosen combo entry's text into the reserved-size column's combo and then stops the
 * column's cell editing.
 */
package jcolumn;

import java.awt.Component;

import jcolumn.model.ComboChoice;
import veldaren.table.ComboChoiceHandler;

class ReservedSizeComboEditor
    extends ComboChoiceHandler
{
    final ReservedSizeColumn reservedColumn;

    ReservedSizeComboEditor( ReservedSizeColumn parent,
                             Component component)
    {
        super(component);
        this.reservedColumn = parent;
    }

    @Override
    public void value( ComboChoice choice)
    {
        // In release mode, a null choice sets empty text instead of reading text from the choice.
        ReservedSizeColumn.getCombo(reservedColumn).setText((Column.isReleaseMode()
                                                                            ? choice == null
                                                                            : false) ? jutils.StringUtils.EMPTY
                                                                                     : choice.getText());

        reservedColumn.getCellEditor().stopCellEditing();
    }
}
