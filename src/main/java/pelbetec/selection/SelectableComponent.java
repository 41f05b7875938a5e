package pelbetec.selection;

/** A component with selectable rows, such as a table. */
public interface SelectableComponent
{
    /** Index of the first selected row, or -1 where none is selected. */
    int getSelectedRow();

    int[] getSelectedRows();
}
