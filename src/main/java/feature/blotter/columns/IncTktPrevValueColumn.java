package feature.blotter.columns;

import java.util.Objects;

import feature.blotter.confirm.BlotterQuestion;
import feature.blotter.confirm.ConfirmRow;

import jclient.Order;
import jclient.OrderRow;

/**
 * The value an incoming ticket had before the change the row asks to confirm: one field of the
 * ticket's original order, and for a modify the old and new value side by side.
 */
public abstract class IncTktPrevValueColumn {

    /** The field as the column shows it on the order; null when the order has none. */
    protected abstract String valueOf(Order order);

    /** The field of the ticket's original order; null for rows that are not confirm rows. */
    public String extractValue(OrderRow row) {
        BlotterQuestion question = questionOf(row);
        Order order = question == null ? null : question.getOrder();
        return order == null ? null : valueOf(order);
    }

    /** "old -> new" for a modify that changes the field; null when the field stays the same. */
    public String getModifyText(OrderRow row) {
        BlotterQuestion question = questionOf(row);
        if (question == null) {
            return null;
        }
        String before = question.getOrder() == null ? null : valueOf(question.getOrder());
        String after = question.getNewOrder() == null ? null : valueOf(question.getNewOrder());
        if (Objects.equals(before, after)) {
            return null;
        }
        return (before == null ? "" : before) + " -> " + (after == null ? "" : after);
    }

    private static BlotterQuestion questionOf(OrderRow row) {
        return row instanceof ConfirmRow ? ((ConfirmRow) row).getQuestion() : null;
    }
}
