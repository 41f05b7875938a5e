package jcolumn;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;
import jclient.Order;

import jtable.basic.MiscCellEditor;

import norrivio.attribs.OrderRef;

import veldaren.EditableCombo;

/**
 * Gives the order reference column its editor, queued from the column's initialize: an editable
 * combo that offers the references the session's orders carry.
 */
final class OrderRefEditorTask implements Runnable {

    final OrderRefColumn column;
    final ClientContext context;

    OrderRefEditorTask(OrderRefColumn column, ClientContext context) {
        this.column = column;
        this.context = context;
    }

    @Override
    public void run() {
        EditableCombo<String> combo = new EditableCombo<>(this::usedReferences);
        OrderRefColumn.setDetailPanel(column, combo);
        column.setCellEditor(new MiscCellEditor(combo, true));
    }

    /** The distinct references of the session's orders, in the order the orders came. */
    private List<String> usedReferences() {
        Set<String> refs = new LinkedHashSet<>();
        if (context != null && context.getOrders() != null) {
            for (Order order : context.getOrders().getAll()) {
                String ref = order.getAttributes().getString(OrderRef.class);
                if (ref != null && !ref.trim().isEmpty()) {
                    refs.add(ref);
                }
            }
        }
        return new ArrayList<>(refs);
    }
}
