package feature.advancedorderreject;

import java.util.Map;

import jclient.Order;

import jfix.FixMessageBase;
import jfix.OrderRejectModel;

/**
 * Carries out the answer to an advanced reject: the values the user supplied go with the order as
 * its FIX fields.
 */
public final class RejectActions {
    private RejectActions() {
    }

    /** Gives the order the supplied values as "tag=value" FIX fields; no values clear them. */
    public static void apply(OrderRejectModel model) {
        Order order = model == null ? null : model.getOrder();
        if (order == null) {
            return;
        }
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<Integer, String> entry : model.getValues().entrySet()) {
            fields.append(entry.getKey()).append('=').append(entry.getValue()).append(FixMessageBase.FIELD_SEPARATOR);
        }
        order.setRejectTags(fields.toString());
    }
}
