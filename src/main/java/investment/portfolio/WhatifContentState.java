package investment.portfolio;

/**
 * Where the content of a what-if portfolio comes from when its window is restored: a new
 * portfolio, a new one with an autosaved copy, a saved file left unchanged, or a saved file
 * with unsaved changes in an autosaved copy.
 */
enum WhatifContentState {
    /** A new portfolio with nothing saved; it starts empty. */
    New,
    /** A new portfolio whose changes were autosaved; it is restored from the autosaved copy. */
    NewAutosaved,
    /** A saved file with no later changes; it is read again from the file. */
    FromFileUnchanged,
    /** A saved file with unsaved changes autosaved; the file is read and the user asked about the changes. */
    FromFileAutosaved;

    /** Whether the portfolio is read again from its file as it is. */
    boolean reloadFromFile() {
        return this == FromFileUnchanged;
    }

    /** Whether the file is read and the user is offered the autosaved changes. */
    boolean loadOldAndPrompt() {
        return this == FromFileAutosaved;
    }

    /** Whether a new portfolio is restored from its autosaved copy. */
    boolean restoreToNew() {
        return this == NewAutosaved;
    }
}
