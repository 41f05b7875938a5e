package feature.tabs;

/**
 * How the windows of a desktop tab are brought back.
 */
public enum WindowsRestorationType {
    /** From the desktop the user saved. */
    RESTORE,
    /** From a predefined desktop description. */
    PREDEFINED
}
