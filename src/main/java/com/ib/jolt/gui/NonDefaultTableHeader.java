package com.ib.jolt.gui;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Subclass of JTableHeader that allows overriding the reorderingAllowed property. This is registered as
 * the non-default table header.
 */
class NonDefaultTableHeader extends JTableHeader
{
    /**
     * Registers this class with JoltGuiTools once, when the class is initialized.
     */
    static
    {
        JoltGuiTools.registerNonDefaultTableHeader( NonDefaultTableHeader.class );
    }

    /**
     * Constructs a header for the specified table, with a non-default value for the <i>reorderingAllowed</i> property.
     *
     * @param table Table for which we make the header.
     * @param reorderingAllowed When true, the user can change column order.
     */
    public NonDefaultTableHeader( JTable table, boolean reorderingAllowed )
    {
        // The header is built on the table's own column model, so it tracks the same columns.
        super( table.getColumnModel() );
        setReorderingAllowed( reorderingAllowed );
    }
}
