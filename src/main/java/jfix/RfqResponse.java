package jfix;

/**
 * The answer of a dealer to a request for quote on a bond order: the order it answers, its status
 * ('0' quoted, '4' rejected or expired), the price quoted, the dealer's message and how many
 * seconds the quote stands.
 */
public class RfqResponse extends FixMessageBase {

    /** Status of a response that quotes a price. */
    public static final char QUOTED = '0';
    /** Status of a response that rejects the request or lets it expire. */
    public static final char REJECTED = '4';

    private final long orderId;
    private final char status;
    private final double price;
    private final String message;
    private final int duration;

    public RfqResponse(long orderId, char status, double price, String message, int duration) {
        this.orderId = orderId;
        this.status = status;
        this.price = price;
        this.message = message == null ? "" : message;
        this.duration = duration;
    }

    public long getOrderId() {
        return orderId;
    }

    public char getStatus() {
        return status;
    }

    /** Whether the dealer quoted a price. */
    public boolean isQuoted() {
        return status == QUOTED;
    }

    /** The price quoted; Double.MAX_VALUE when none was. */
    public double getPrice() {
        return price;
    }

    public String getMessage() {
        return message;
    }

    /** How many seconds the quote stands; Integer.MAX_VALUE when it does not expire. */
    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "RfqResponse[order=" + orderId + " status=" + status + " price=" + price + " duration=" + duration + " msg=" + message + "]";
    }
}
