package feature.blotter.columns;

/**
 * What a sortable blotter column holds for a row: the value rows are sorted by, and the text
 * shown for it (null when nothing is shown).
 */
public class PromoAction<V> {

    private final V value;
    private final String displayValue;

    public PromoAction(V value, String displayValue) {
        this.value = value;
        this.displayValue = displayValue;
    }

    /** The value the row is sorted by. */
    public V getValue() {
        return value;
    }

    /** The text shown in the cell. */
    public String getDisplayValue() {
        return displayValue;
    }

    @Override
    public String toString() {
        return displayValue != null ? displayValue : String.valueOf(value);
    }
}
