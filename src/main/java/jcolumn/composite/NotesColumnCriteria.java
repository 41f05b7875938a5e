/*
 * Accepts a cell only when it is a layout table view and the order matches ticket, trader or
 * broker notes against that layout's order columns. The checks stop at the first match, and the
 * row argument is not used.
 */
package jcolumn.composite;

import norrivio.attribs.blotter.BrokerNotes;
import norrivio.attribs.blotter.TicketNotes;
import norrivio.attribs.blotter.TraderNotes;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;
import jtable.layout.LayoutTableView;

final class NotesColumnCriteria implements ColumnFilter {

    @Override
    public boolean matches(CellContext<?> cell, Order order, OrderRow row) {
        return !(cell instanceof LayoutTableView) ? false
                : (TicketNotes.INSTANCE.matches(((LayoutTableView) cell).getLayout().getOrderColumns(), order)
                        || TraderNotes.INSTANCE.matches(((LayoutTableView) cell).getLayout().getOrderColumns(), order)
                        || BrokerNotes.INSTANCE.matches(((LayoutTableView) cell).getLayout().getOrderColumns(), order));
    }
}
