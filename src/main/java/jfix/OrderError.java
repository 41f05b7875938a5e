package jfix;

/** A problem found on an order before it is sent: the field at fault and what is wrong. */
public final class OrderError {

    public static final String CONTRACT = "contract";
    public static final String SIZE = "size";
    public static final String PRICE = "price";

    private final String field;
    private final String message;

    public OrderError(String field, String message) {
        this.field = field;
        this.message = message;
    }

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return field + ": " + message;
    }
}
