package scanner.filter.ui;

/**
 * Marks a filter field component that takes the label column of its row as well: the row shows
 * no separate label and the field spans from the label column on.
 */
public interface WideField {
}
