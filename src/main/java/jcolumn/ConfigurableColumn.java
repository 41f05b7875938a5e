package jcolumn;

/**
 * A column whose display the user sets in its editor: the setting is kept as a whole number (for
 * example the ordinal of a display mode) so that the layout can store and restore it.
 */
public interface ConfigurableColumn {

    /** The column's current editor setting. */
    Integer getEditorSettings();

    /** Applies a setting read back from the layout or chosen in the editor. */
    void setEditorSettings(Integer editorSettings);
}
