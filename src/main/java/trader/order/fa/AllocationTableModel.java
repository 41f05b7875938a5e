package trader.order.fa;

import javax.swing.table.AbstractTableModel;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;

/**
 * Table of the allocations of one profile as the order dialog edits them: one row per allocation,
 * with its account and its amount. Edits go straight into the profile's own allocations.
 */
public class AllocationTableModel extends AbstractTableModel
{
    public static final int ACCOUNT_COLUMN = 0;
    public static final int AMOUNT_COLUMN = 1;

    private static final String[] COLUMN_NAMES = { "Account", "Amount" };

    private final AllocationProfile owner;
    private boolean editable = true;

    public AllocationTableModel(AllocationProfile owner)
    {
        this.owner = owner;
    }

    /** The profile whose allocations are shown. */
    public AllocationProfile getOwner()
    {
        return owner;
    }

    public ListOfAllocations getAllocations()
    {
        return owner.getAllocations();
    }

    public Allocation getAllocation(int row)
    {
        return getAllocations().get(row);
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    @Override
    public int getRowCount()
    {
        return getAllocations().size();
    }

    @Override
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return editable;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        Allocation allocation = getAllocation(row);
        return column == ACCOUNT_COLUMN ? allocation.getAccount() : allocation.getDisplayAmount();
    }

    /** The account is taken as typed; an amount that does not parse clears the amount. */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        Allocation allocation = getAllocation(row);
        String text = value == null ? "" : value.toString().trim();
        if (column == ACCOUNT_COLUMN)
        {
            allocation.setAccount(text);
        }
        else
        {
            double amount;
            try
            {
                amount = text.isEmpty() ? Double.NaN : Double.parseDouble(text);
            }
            catch (NumberFormatException e)
            {
                amount = Double.NaN;
            }
            allocation.setAmount(amount);
        }
        fireTableCellUpdated(row, column);
    }

    /** Appends an empty allocation row and returns its index. */
    public int addRow()
    {
        int index = getAllocations().addAllocation(new Allocation("", Double.NaN));
        fireTableRowsInserted(index, index);
        return index;
    }

    public void removeRow(int row)
    {
        getAllocations().remove(row);
        fireTableRowsDeleted(row, row);
    }
}
