package jsecdef;

/**
 * One combination of a combo definition, giving a value for each field it has.
 */
public interface ComboRecord {
    /** The value of the field with the id, or null when the record has none. */
    Object getValue(int fieldId);
}
