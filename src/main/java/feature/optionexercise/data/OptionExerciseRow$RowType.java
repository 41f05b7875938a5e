package feature.optionexercise.data;

/**
 * The kind of a row of the option exercise table.
 */
public enum OptionExerciseRow$RowType {
    LONG_POSITION,
    SHORT_POSITION,
    SUBTOTAL,
    TOTAL;

    public boolean isPosition() {
        return this == LONG_POSITION || this == SHORT_POSITION;
    }
}
