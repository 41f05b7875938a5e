package scanner.sidecar.vehicle;

/**
 * A choice control of a column header whose choice can be set from the template's state without
 * the user picking it.
 */
interface ClearTargetPctButton<T> {

    Object getSelectedItem();

    /** Shows the value as the current choice. */
    void selectValue(T value);
}
