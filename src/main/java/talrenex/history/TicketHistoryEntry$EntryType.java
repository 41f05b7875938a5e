package talrenex.history;

/** The kind of a {@link TicketHistoryEntry}, decided by how the entry was built. */
public enum TicketHistoryEntry$EntryType {
    /** The shared empty entry. */
    NULL_ENTRY,
    /** The shared marker ending a batch of entries. */
    BATCH_END_ENTRY,
    /** An entry carrying a FIX report. */
    REGULAR,
    /** A control entry with neither report nor routing. */
    CONTROL,
    /** An entry carrying routing information from a user request. */
    ROUTING,
    /** The entry added when a ticket's history is loaded anew. */
    LOAD_NEW;

    /** True for the two shared marker entries, which belong to no ticket. */
    public boolean isMarker() {
        return this == NULL_ENTRY || this == BATCH_END_ENTRY;
    }
}
