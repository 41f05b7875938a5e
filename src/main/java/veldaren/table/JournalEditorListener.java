package veldaren.table;

/**
 * Marker for cell components whose background is not filled before painting.
 */
public interface JournalEditorListener {
}
