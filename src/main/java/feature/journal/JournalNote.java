package feature.journal;

/**
 * A note of the journal as the journal windows show and edit it.
 */
public interface JournalNote {

    /** The text of the note; empty while it is not loaded. */
    String getText();

    /** Replaces the text of the note. */
    void setText(String text);

    /** Whether the note can be edited: only a note whose full text is loaded can. */
    boolean isEditable();
}
