package veldaren;

import jclient.Order;
import ji18n.Language;

/**
 * A combo entry tied to an order whose settings it shows and edits, such as whether the order
 * refreshes itself. The entry shows the text of its tag.
 */
public abstract class EditableItem {

    private Order order;

    protected EditableItem(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    /** Ties the entry to another order, or to none. */
    public void setOrder(Order order) {
        this.order = order;
    }

    /** The key of the entry's text. */
    public abstract String getTagName();

    /** Whether the order is still pending, i.e. its settings can change. */
    public abstract boolean isPending();

    public abstract boolean isAutoRefresh();

    public abstract void setAutoRefresh(boolean autoRefresh);

    @Override
    public String toString() {
        return Language.get(getTagName());
    }
}
