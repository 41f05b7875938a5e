package jfix;

import java.util.Objects;

/**
 * The id a client gives an order (tag 11, or tag 41 for the order it replaces). Ids are compared by
 * their text.
 */
public final class FixOrderId implements Comparable<FixOrderId> {

    private final String value;

    public FixOrderId( String value) {
        this.value = Objects.requireNonNull( value, "value").trim();
    }

    /** The id of a numbered order. */
    public static FixOrderId of( long orderId) {
        return new FixOrderId( Long.toString( orderId));
    }

    /** The id in the text, or null for no text. */
    public static FixOrderId parse( String text) {
        return text == null || text.trim().isEmpty() ? null : new FixOrderId( text);
    }

    /** The id as written in the message. */
    public String getValue() {
        return value;
    }

    /** The id as a number, or -1 when it is not one. */
    public long toLong() {
        try {
            return Long.parseLong( value);
        } catch ( NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int compareTo( FixOrderId o) {
        return value.compareTo( o.value);
    }

    @Override
    public boolean equals( Object o) {
        return this == o || (o instanceof FixOrderId && value.equals( ((FixOrderId) o).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
