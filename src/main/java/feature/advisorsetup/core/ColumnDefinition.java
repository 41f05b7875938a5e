package feature.advisorsetup.core;

/**
 * An account source shown as one row of an {@link AccountsTable}: the id the dialogs switch on
 * and its heading text.
 */
public class ColumnDefinition extends AccountEntry {

    public ColumnDefinition(String id, String label) {
        super(id, label);
    }
}
