package norrivio;

import jclient.Order;

import syvivio.IbTypes;

/**
 * Which attributes an order may carry at its exchange: the order types the exchange lists for the
 * order's contract name the attributes it takes.
 */
public final class AttributeRules {

    static final AttributeRules INSTANCE = new AttributeRules();

    private AttributeRules() {
    }

    /** Whether the order, with the attributes it is to carry, may take the attribute with the key. */
    public boolean allows(Order order, Attributes attributes, String key) {
        IbTypes types = order == null ? IbTypes.EMPTY : order.ibTypes();
        return key != null && types != null && types.supports(key);
    }
}
