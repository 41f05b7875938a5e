package trader.cm;

import java.util.Objects;

import trader.common.tag.Tags;

/**
 * The MiFID investment decision maker chosen for an order: the value stored on the order and the
 * name shown for it. {@link #DEFAULT} leaves the choice to the account's configuration.
 */
public final class MifidDecision {

    /** No decision maker chosen: the configured default applies. */
    public static final MifidDecision DEFAULT = new MifidDecision("", null);

    private final String value;
    private final String displayName;

    /**
     * @param value       the value stored on the order, e.g. the decision maker's id
     * @param displayName the name shown; null shows the value
     */
    public MifidDecision(String value, String displayName) {
        this.value = value == null ? "" : value;
        this.displayName = displayName;
    }

    /** The value stored on the order. */
    public String toValue() {
        return value;
    }

    /** The text shown for the decision in a table cell. */
    public String toDisplayValue() {
        if (displayName != null) {
            return displayName;
        }
        return value.isEmpty() ? Tags.DEFAULT.getText() : value;
    }

    public boolean isDefault() {
        return value.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MifidDecision && value.equals(((MifidDecision) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }

    @Override
    public String toString() {
        return toDisplayValue();
    }
}
