package trader.order;

import jclient.Contract2;
import jclient.Order;

import trader.common.tag.Tags;

/**
 * Texts about orders for messages and logs.
 */
public final class OrderText {

    private OrderText() {
    }

    /** The order in one line: its description, or "no order". */
    public static String describe(Order order) {
        return order == null ? "no order" : order.describe();
    }

    /** The message for a size the contract does not take, given as decimal text. */
    public static String invalidSize(Contract2 contract, String size) {
        String text = Tags.INVALID_SIZE.getText() + " " + (size == null ? "" : size);
        return contract == null ? text : text + " (" + contract.describe() + ")";
    }

    /** Same as invalidSize. */
    public static String a(Contract2 contract, String size) {
        return invalidSize(contract, size);
    }
}
