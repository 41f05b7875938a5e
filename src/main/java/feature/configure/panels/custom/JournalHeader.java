package feature.configure.panels.custom;

/**
 * A list header whose delete action removes the selected entries.
 */
interface JournalHeader {

    /** Deletes the selected entries. */
    void onDelete();
}
