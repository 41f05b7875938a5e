package feature.journal;

/**
 * The table of journal entries the note list follows.
 */
public interface JournalTable {

    /** The text the table is filtered by; empty when it is not filtered. */
    String filterText();
}
