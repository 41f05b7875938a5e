package feature.blotter;

/**
 * A blotter window as the actions of its toolbar see it: the kind of window and the name the
 * user gave it, which select the layouts the actions open.
 */
public interface JournalToolBar {

    /** The kind of blotter window. */
    BlotterWindowTracker.BlotterWindowType getWindowType();

    /** The name of the window, which its layout names are derived from. */
    String getBlotterName();
}
