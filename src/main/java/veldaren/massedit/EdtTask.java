package veldaren.massedit;

/**
 * A part of the mass edit dialog that sums up its settings in one line and reports changes to
 * the dialog's listener.
 */
public interface EdtTask {

    /** A one-line description of the part's current settings. */
    String getSummary();

    /** The listener told when a setting of the part changes. */
    void setListener(PatternMatch listener);
}
