package jclient.page;

import java.awt.Component;
import java.awt.Point;
import java.util.function.Supplier;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.FixedTargetsButton;
import jclient.OrderCreator;
import jclient.OrderRow;

import pelbetec.selection.SelectionContext;

import trader.order.OrderKind;
import trader.order.entry.OrderEntryFrame;

/**
 * Opens the order tickets of a window: for a contract at a selection, for the contract of the row
 * selected where a selection was made, or for that of the current page's selected row. It also
 * keeps whether the orders of the tickets go to fixed targets.
 */
public class OrderTicketController {

    private final Supplier<BlotterComponent> currentPage;
    private volatile boolean fixedTargets;

    /** A controller whose plain tickets are for the selected row of the page the supplier gives. */
    public OrderTicketController( Supplier<BlotterComponent> currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Opens the ticket of a new order for the contract, placed at the selection's location, or
     * over the main window where the selection has none. Nothing opens for an empty contract;
     * the ticket is returned otherwise.
     */
    public OrderEntryFrame open( Contract2 contract, SelectionContext selection) {
        if ( Contract2.isEmpty( contract)) {
            return null;
        }
        OrderCreator creator = new OrderCreator( OrderKind.DEFAULT);
        creator.setContract( contract);
        creator.setSelectionContext( selection);
        OrderEntryFrame frame = new OrderEntryFrame( creator.getOrder(), false);
        Point at = selection == null ? null : selection.getLocation();
        Runnable show = () -> {
            if ( at != null) {
                frame.setLocation( at);
            } else {
                frame.setLocationRelativeTo( ClientContext.hasInstance() ? ClientContext.mainWindow() : null);
            }
            frame.setVisible( true);
        };
        if ( SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater( show);
        }
        return frame;
    }

    /** Opens the ticket of the current page's selected row, at that row's table. */
    public void openTicket() {
        BlotterComponent page = currentPage == null ? null : currentPage.get();
        if ( page == null) {
            return;
        }
        open( selectedContract( page), SelectionContext.forTable( page.table()));
    }

    /** Opens the ticket of the row selected in the table the selection was made in. */
    public void openTicketFor( SelectionContext selection) {
        open( contractOf( selection), selection);
    }

    /** Opens the ticket of the contract, at the selection. */
    public void openTicketFor( Contract2 contract, SelectionContext selection) {
        open( contract, selection);
    }

    /**
     * Fixes the targets of the orders of the tickets, or frees them; the button, when given,
     * shows the state and is shown or hidden as visible says.
     */
    public void showFixedTargets( boolean fixed, boolean visible, FixedTargetsButton button) {
        fixedTargets = fixed;
        if ( button != null) {
            button.setFixed( fixed);
            button.setVisible( visible);
        }
    }

    public boolean hasFixedTargets() {
        return fixedTargets;
    }

    /** The contract the selection was made on: its content's, else that of the selected row of its table. */
    private static Contract2 contractOf( SelectionContext selection) {
        if ( selection == null) {
            return null;
        }
        Object content = selection.getContent();
        if ( content instanceof Contract2) {
            return (Contract2) content;
        }
        if ( content instanceof BlotterComponent) {
            return selectedContract( (BlotterComponent) content);
        }
        Component source = selection.getSource();
        JTable table = source instanceof JTable ? (JTable) source
                : (JTable) SwingUtilities.getAncestorOfClass( JTable.class, source);
        return table == null ? null : selectedContract( CustomTable.tableModel( table));
    }

    /** The contract of the page's selected row; null when no row is selected. */
    private static Contract2 selectedContract( BlotterComponent page) {
        CustomTable table = page == null ? null : page.table();
        int selected = table == null ? -1 : table.getSelectedRow();
        int index = selected < 0 ? -1 : table.convertRowIndexToModel( selected);
        if ( index < 0 || index >= page.getRowCount()) {
            return null;
        }
        OrderRow row = page.getRowAt( index);
        return row == null ? null : row.getContract();
    }
}
