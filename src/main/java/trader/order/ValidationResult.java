package trader.order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The errors found when validating an order, each with its kind, in the order found. An empty
 * result means the order passed.
 */
public class ValidationResult {

    /** One error: its kind and the message shown. */
    public static final class Entry {
        private final OrderUtilities$ValidationErrorMessage$ErrorType type;
        private final String message;

        Entry(OrderUtilities$ValidationErrorMessage$ErrorType type, String message) {
            this.type = type;
            this.message = message;
        }

        public OrderUtilities$ValidationErrorMessage$ErrorType getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return type + ": " + message;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    /** Records an error of the kind (GENERAL for null). */
    public void add(OrderUtilities$ValidationErrorMessage$ErrorType type, String message) {
        entries.add(new Entry(type == null ? OrderUtilities$ValidationErrorMessage$ErrorType.GENERAL : type,
                message == null ? "" : message));
    }

    /** Whether no error was found. */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public boolean hasErrors() {
        return !entries.isEmpty();
    }

    /** Whether an error of the kind was found. */
    public boolean has(OrderUtilities$ValidationErrorMessage$ErrorType type) {
        for (Entry e : entries) {
            if (e.type == type) {
                return true;
            }
        }
        return false;
    }

    public List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    /** The messages, one per line; empty when no error was found. */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (Entry e : entries) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(e.message);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
