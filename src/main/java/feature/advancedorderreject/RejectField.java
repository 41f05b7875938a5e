package feature.advancedorderreject;

import java.util.Objects;

/**
 * A field an advanced order reject asks the user to supply: the name it has in the reject
 * response and the FIX tag its value is sent back under.
 */
public final class RejectField {
    private final String key;
    private final int tag;

    public RejectField(String key, int tag) {
        this.key = key;
        this.tag = tag;
    }

    /** The field's name in the reject response. */
    public String getKey() {
        return key;
    }

    /** The FIX tag the field's value travels under. */
    public int getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RejectField)) {
            return false;
        }
        RejectField field = (RejectField) other;
        return tag == field.tag && Objects.equals(key, field.key);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(key) + tag;
    }

    @Override
    public String toString() {
        return key + "(" + tag + ")";
    }
}
