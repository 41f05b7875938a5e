package feature.activitymonitor.ui;

import ji18n.Language;

import jclient.Order;

/**
 * Which orders the activity monitor's order list shows. The combo box shows the short text of the
 * chosen filter; its list shows the full text.
 */
enum OrdersFilterType {
    /** Every order of the session. */
    ALL("All orders", "All"),
    /** Orders placed at the server that are neither done nor inactive. */
    OPEN("Open orders", "Open"),
    /** Orders filled completely. */
    FILLED("Filled orders", "Filled"),
    /** Orders cancelled or rejected. */
    CANCELLED("Cancelled and rejected orders", "Cancelled"),
    /** Orders not transmitted yet. */
    NOT_TRANSMITTED("Orders not transmitted", "Not transmitted");

    private final String text;
    private final String shortText;

    OrdersFilterType(String text, String shortText) {
        this.text = text;
        this.shortText = shortText;
    }

    public String getText() {
        return Language.translate(text);
    }

    public String getShortText() {
        return Language.translate(shortText);
    }

    /** Whether the list shows the order under this filter; never for a null order. */
    public boolean accepts(Order order) {
        if (order == null) {
            return false;
        }
        switch (this) {
            case OPEN:
                return order.isOpen();
            case FILLED:
                return order.isFilled();
            case CANCELLED:
                return order.isCancelled() || order.isRejected();
            case NOT_TRANSMITTED:
                return !order.isTransmitted() && !order.isFinal();
            case ALL:
            default:
                return true;
        }
    }

    @Override
    public String toString() {
        return getText();
    }
}
