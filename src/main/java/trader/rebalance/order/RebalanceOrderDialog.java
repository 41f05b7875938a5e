/*
 * Gives the user a working copy of an order's allocation amounts to edit before anything changes.
 * The constructor copies the allocations and their amounts into parallel lists indexed by row, and
 * the inner table model reads and writes only that copy. OK runs apply, which ends any open cell
 * edit and writes each copied amount into the allocation at the same index; Cancel closes the
 * dialog without writing.
 */
package trader.rebalance.order;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import allocation.profiles.Allocation;
import allocation.profiles.ListOfAllocations;

import jclient.Order;

import ji18n.Language;

/**
 * Modal dialog that shows the allocations of an order, one row an account, and lets the user
 * change the amounts. OK writes the edited amounts back into the order's allocations.
 */
public class RebalanceOrderDialog extends JDialog
{
    private final Order order;
    private final List<Allocation> allocations = new ArrayList<>();
    /**
     * Same index as allocations: amounts[i] is the working value of allocations.get(i), so edits
     * stay here until apply.
     */
    private final double[] amounts;
    private final AmountModel model = new AmountModel();
    private final JTable table = new JTable( model);

    public RebalanceOrderDialog( JFrame owner, Order order)
    {
        // The true flag makes the dialog modal, so showing it blocks until OK or Cancel disposes
        // it.
        super( owner, Language.a( "Rebalance_Order"), true);
        this.order = order;
        // A null order or an order without an allocation list leaves zero rows, and apply then
        // writes nothing.
        ListOfAllocations list = order == null ? null : order.getAllocations();
        if ( list != null)
        {
            allocations.addAll( list.getRows());
        }
        // Sized only after allocations is filled, so both have the same length; for example, three
        // allocations give three amounts.
        amounts = new double[allocations.size()];
        for ( int i = 0; i < amounts.length; i++)
        {
            amounts[i] = allocations.get( i).getAmount();
        }
        buildUi();
        pack();
        setLocationRelativeTo( owner);
    }

    private void buildUi()
    {
        JPanel content = new JPanel( new BorderLayout( 4, 4));
        String title = order == null ? "" : order.getDescription();
        content.add( new JLabel( title), BorderLayout.NORTH);
        content.add( new JScrollPane( table), BorderLayout.CENTER);

        JButton ok = new JButton( Language.a( "OK"));
        // apply runs before dispose so that a value still open in a cell editor is committed and
        // written back.
        ok.addActionListener( e -> {
            apply();
            dispose();
        });
        JButton cancel = new JButton( Language.a( "Cancel"));
        cancel.addActionListener( e -> dispose());
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT));
        buttons.add( ok);
        buttons.add( cancel);
        content.add( buttons, BorderLayout.SOUTH);
        setContentPane( content);
    }

    /** Writes the edited amounts into the allocations, ending any edit in progress first. */
    void apply()
    {
        // stopCellEditing passes the typed value through setValueAt into amounts; skipping it
        // would drop the value of a cell still being edited.
        if ( table.isEditing())
        {
            table.getCellEditor().stopCellEditing();
        }
        for ( int i = 0; i < amounts.length; i++)
        {
            allocations.get( i).setAmount( amounts[i]);
        }
    }

    /** The order whose allocations are shown. */
    public Order getOrder()
    {
        return order;
    }

    /** Account and amount columns; the amount is editable. */
    private class AmountModel extends AbstractTableModel
    {
        @Override
        public int getRowCount()
        {
            return allocations.size();
        }

        @Override
        public int getColumnCount()
        {
            return 2;
        }

        @Override
        public String getColumnName( int column)
        {
            return column == 0 ? Language.a( "Account") : Language.a( "Amount");
        }

        @Override
        public Class<?> getColumnClass( int column)
        {
            // Declaring Double for the amount column has JTable use its numeric renderer and
            // editor, so setValueAt receives a Number.
            return column == 0 ? String.class : Double.class;
        }

        @Override
        public boolean isCellEditable( int row, int column)
        {
            // Only the amount column can be edited; the account column stays read-only.
            return column == 1;
        }

        @Override
        public Object getValueAt( int row, int column)
        {
            return column == 0 ? allocations.get( row).getAccount() : Double.valueOf( amounts[row]);
        }

        @Override
        public void setValueAt( Object value, int row, int column)
        {
            // Values that are not numbers, or that target the account column, are ignored and
            // leave the amount unchanged.
            if ( column == 1 && value instanceof Number)
            {
                amounts[row] = ((Number) value).doubleValue();
                fireTableCellUpdated( row, column);
            }
        }
    }
}
