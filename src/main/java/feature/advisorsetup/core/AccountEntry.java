package feature.advisorsetup.core;

import java.util.Objects;

/**
 * One account source a dialog offers (e.g. the account list or a report service): an id the
 * code switches on and the text shown for it.
 */
public class AccountEntry {

    private final String id;
    private final String label;

    public AccountEntry(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountEntry && Objects.equals(id, ((AccountEntry) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /** The shown text, so lists and tables can render the entry directly. */
    @Override
    public String toString() {
        return label;
    }
}
