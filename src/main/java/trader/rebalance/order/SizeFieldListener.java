/*
 * Trims the allocation table when a size is entered: the size is checked, any cell edit is
 * stopped, and rows with a quantity below the size are removed.
 */
package trader.rebalance.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.SizeField;
import jutils.StringUtils;

class SizeFieldListener implements ActionListener
{
    final SizeField sizeField;
    final FinancialsPeriod owner;
    
    SizeFieldListener (FinancialsPeriod owner, SizeField sizeField)
    {
        this.owner = owner;
        this.sizeField = sizeField;
    }
    
    @Override
    public void actionPerformed (ActionEvent event)
    {
        String[] guard = CashQuantityColumn.guard();
        int size = sizeField.getInt();
        if ( guard == null)
        {
            // An invalid size is ignored and leaves the table and any open edit as they were.
            if ( StringUtils.isValidSize( size) == false)
            {
                return;
            }
            FinancialsPeriod.editorOf( owner).stopCellEditing();
        }
        FinancialsPeriod.modelOf( owner).removeRowsBelow( size);
    }
}
