package iserver;

/**
 * The colour theme of the windows.
 */
public enum ColorTheme {
    LIGHT,
    DARK;
}
