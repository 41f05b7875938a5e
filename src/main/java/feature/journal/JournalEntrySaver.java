package feature.journal;

/**
 * Stores a journal entry after it was edited.
 */
public interface JournalEntrySaver {

    void save(JournalEntry entry);
}
