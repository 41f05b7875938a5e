package trader.order.entry;

/**
 * Fields of the order ticket that a modify request can put the focus on, each known by the id of
 * the order column it edits. A ticket names the component of a field after the field's key.
 */
public enum OrderEntryFields {
    ACTION(3090, "action"),
    QUANTITY(3140, "quantity"),
    TIME_IN_FORCE(3180, "timeInForce"),
    ORDER_TYPE(3210, "orderType"),
    LIMIT_PRICE(3220, "limitPrice");

    private final int id;
    private final String key;

    OrderEntryFields(int id, String key) {
        this.id = id;
        this.key = key;
    }

    /** The id of the order column the field edits. */
    public int getId() {
        return id;
    }

    /** The name the ticket gives the field's component. */
    public String getKey() {
        return key;
    }

    /** The field edited through the column of that id; null when no ticket field edits it. */
    public static OrderEntryFields byId(int id) {
        for (OrderEntryFields field : values()) {
            if (field.id == id) {
                return field;
            }
        }
        return null;
    }
}
