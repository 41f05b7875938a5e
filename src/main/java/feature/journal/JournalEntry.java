package feature.journal;

/**
 * A journal entry as its editor shows it: its content as HTML.
 */
public interface JournalEntry {

    /** The entry's content as HTML; null when it has none yet. */
    String html();
}
