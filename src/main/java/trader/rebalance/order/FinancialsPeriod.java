/*
 * Modal dialog that edits an order's allocation rows through an AllocationTableModel shown in a
 * JTable. The model is built from the order's profile and gets its listener once the table exists.
 * The size field's listener applies the minimum size. OK first ends any open cell edit, then saves
 * the allocations and disposes. Every dispose also destroys the model.
 */
package trader.rebalance.order;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import allocation.profiles.AllocationProfile;

import jclient.Order;

import ji18n.Language;

import jutils.SizeField;

/**
 * Dialog editing how an order is allocated among the accounts of its allocation profile, one row
 * an allocation. A minimum size drops the rows allocated less; OK writes the rows back into the
 * profile, in their current order.
 */
class FinancialsPeriod extends JDialog
{
    private static final long serialVersionUID = 1L;

    private final Order order;
    private final AllocationTableModel model;
    private final JTable table;
    private final SizeField sizeField = new SizeField( 6);

    FinancialsPeriod( Frame owner, Order order)
    {
        super( owner, Language.get( "Allocation"), true);
        this.order = order;
        // A null order or a missing profile falls back to a new empty AllocationProfile, so the
        // model never gets a null profile.
        AllocationProfile profile = order == null ? null : order.getAllocationProfile();
        this.model = new AllocationTableModel( order, profile != null ? profile : new AllocationProfile());
        this.table = new JTable( model, model.getColumnModel());
        // The listener is installed only after the table is built on the model and its column
        // model.
        this.model.installListener();
        buildUi();
        pack();
        setLocationRelativeTo( owner);
    }

    private void buildUi()
    {
        JPanel content = new JPanel( new BorderLayout( 4, 4));
        content.add( new JLabel( order == null ? "" : order.getDescription()), BorderLayout.NORTH);
        content.add( new JScrollPane( table), BorderLayout.CENTER);

        JPanel south = new JPanel( new FlowLayout( FlowLayout.RIGHT));
        south.add( new JLabel( Language.get( "Min_Size")));
        // The listener gets both the dialog and the field, so it can reach the model through
        // modelOf.
        sizeField.addActionListener( new SizeFieldListener( this, sizeField));
        south.add( sizeField);
        JButton ok = new JButton( Language.get( "Ok"));
        ok.addActionListener( e -> onOk());
        JButton cancel = new JButton( Language.get( "Cancel"));
        cancel.addActionListener( e -> dispose());
        south.add( ok);
        south.add( cancel);
        content.add( south, BorderLayout.SOUTH);
        setContentPane( content);
    }

    private void onOk()
    {
        // Ending the cell edit pushes a value still being typed into the model before
        // saveAllocations writes the rows; otherwise that last edit would be lost.
        editorOf( this).stopCellEditing();
        model.saveAllocations();
        dispose();
    }

    /**
     * Both OK and Cancel call dispose, so the model is destroyed on either path before the window
     * is released.
     */
    @Override
    public void dispose()
    {
        model.destroy();
        super.dispose();
    }

    /** The editor of the cell being edited, or the table's default editor while none is. */
    static TableCellEditor editorOf( FinancialsPeriod dialog)
    {
        TableCellEditor editor = dialog.table.getCellEditor();
        return editor != null ? editor : dialog.table.getDefaultEditor( Object.class);
    }

    static AllocationTableModel modelOf( FinancialsPeriod dialog)
    {
        return dialog.model;
    }
}
