package trader.configuration.data;

/**
 * Settings of a window the user edits in the configuration dialog. Marking them modified makes
 * them stored again with the session settings.
 */
public interface EditableConfig {

    /** Marks the settings as changed (or not), so they are stored again. */
    void setDirty(boolean dirty);

    /** Turns the spread support of the window on or off. */
    void setSpreadEnabled(boolean enabled);

    /** Same as setDirty: an edit in the dialog changed the settings. */
    default void setModified(boolean modified) {
        setDirty(modified);
    }
}
