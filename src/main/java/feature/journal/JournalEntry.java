package feature.journal;

import feature.journal.shared.messages.SharedMessages;

import jclient.Contract2;

/**
 * A journal entry as its editor shows it: its content as HTML.
 */
public interface JournalEntry {

    /** The entry's content as HTML; null when it has none yet. */
    String html();

    /** When the entry was written, as the note cards show it. */
    String time();

    /** The contract the entry is written for. */
    Contract2 contract();

    /** The description line of the entry's contract. */
    String description();

    /** The short text a note card shows. */
    String summaryText();

    /** The whole text of the entry; null while it is not loaded. */
    String fullText();

    /** The loaded details of the entry; null when it has none. */
    String details();

    boolean isFlagged();

    /** The flag of the entry; null when it has none. */
    NoteFlag flag();

    /** How many flags the entry carries. */
    long flagCount();

    /** The messages shared with the entry. */
    SharedMessages sharedMessages();
}
