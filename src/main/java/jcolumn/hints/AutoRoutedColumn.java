package jcolumn.hints;

import jclient.Order;

import ji18n.Language;

import trader.common.Icons;

/**
 * Hint that the order's contract is routed automatically; the tooltip adds the order's routing note when it has one.
 */
public class AutoRoutedColumn extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    /** The one hint the composite status column shows. */
    public static final AutoRoutedColumn INSTANCE = new AutoRoutedColumn();

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.INFO_MARK;
    }

    @Override
    protected String getHintText(Order order) {
        String note = order.getRoutingNote();
        String text = Language.get("Auto_Routed_Hint");
        return note == null || note.isEmpty() ? text : text + ": " + note;
    }
}
