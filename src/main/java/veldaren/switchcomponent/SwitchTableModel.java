/*
 * Shows the items of a MouseHandler as a three-column Swing table: a Boolean check column, then
 * name and description, with the layout chosen by whether RendererShapeSelector.getFlags() returns
 * an array. Row count and cells are read from the handler on every call, and edits of column 0 go
 * back through MouseHandler.setChecked.
 */
package veldaren.switchcomponent;

import javax.swing.table.AbstractTableModel;

public class SwitchTableModel  extends AbstractTableModel
{

    private final MouseHandler model;

    public MouseHandler getModel()
    {
        return model;
    }

    public SwitchTableModel( MouseHandler model)
    {
        this.model = model;
    }

    @Override
    public Class<?> getColumnClass( int columnIndex)
    {
        return columnIndex == 0  ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable( int rowIndex, int columnIndex)
    {
        int[] flags = RendererShapeSelector.getFlags();
        // With flags only the check column is editable; without them each odd column index, here
        // 1, is editable.
        return flags != null ? columnIndex == 0 : (columnIndex & 1) != 0;
    }

    @Override
    public int getRowCount()
    {
        return model.getItemCount();
    }

    @Override
    public int getColumnCount()
    {
        return 3;
    }

    @Override
    public Object getValueAt( int rowIndex, int columnIndex)
    {
        int[] flags = RendererShapeSelector.getFlags();
        // Without flags the description is shown in column 1
        int descriptionColumn = 1;
        if ( flags != null)
        {
            if ( columnIndex == 0)
            {
                return model.getItem( rowIndex).isChecked();
            }

            if ( columnIndex == 1)
            {
                return model.getItem( rowIndex).getName();
            }
            // With flags column 1 holds the name, so the description moves to column 2; any other
            // column gives null.
            descriptionColumn = 2;
        }
      
        if ( columnIndex == descriptionColumn)
            return model.getItem( rowIndex).getDescription();
        return null;
    }

    @Override
    public void setValueAt( Object value, int rowIndex, int columnIndex)
    {
        if ( columnIndex == 0)
        {
            // Only column 0 is written, and value must be a Boolean or the cast throws.
            model.setChecked( rowIndex, ((Boolean) value).booleanValue());
        }
    }

    public void setRowChecked( int row, boolean value)
    {
        // Autoboxes value so it takes the same path as an edit in column 0.
        setValueAt( value, row, 0);
    }
}
