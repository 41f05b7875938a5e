package trader.order.confirm;

import java.text.MessageFormat;

import jclient.Order;
import jclient.order.OcoScope;

/**
 * What the user is asked to confirm before an order goes out: the key of the item to confirm
 * (what a refusal names) and the text of the question. Built from the server's confirmation text
 * or from an order and the one-cancels-all scope it is sent in.
 */
public class ConfirmRequest {

    private final String key;
    private final String text;
    private final Order order;
    private final OcoScope scope;

    /** A request for the item of the key, asking the text. */
    public ConfirmRequest(String key, String text) {
        this.key = key == null ? "" : key;
        this.text = text == null ? "" : text;
        this.order = null;
        this.scope = OcoScope.NONE;
    }

    /** A request to confirm the order, sent in the scope. */
    public ConfirmRequest(Order order, OcoScope scope) {
        this.order = order;
        this.scope = scope == null ? OcoScope.NONE : scope;
        this.key = order == null ? "" : order.describe();
        this.text = this.key;
    }

    public String getKey() {
        return key;
    }

    /** The question shown to the user. */
    public String getText() {
        return text;
    }

    /** The order to confirm; null for a request built from a key and text. */
    public Order getOrder() {
        return order;
    }

    public OcoScope getScope() {
        return scope;
    }

    /** The template with {0} filled by the key (the text when there is no key). */
    public String format(String template) {
        if (template == null) {
            return key.isEmpty() ? text : key;
        }
        return MessageFormat.format(template.replace("'", "''"), key.isEmpty() ? text : key);
    }

    @Override
    public String toString() {
        return text;
    }
}
