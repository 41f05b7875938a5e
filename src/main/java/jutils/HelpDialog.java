package jutils;

/**
 * Marks a dialog that explains a feature rather than asking for input; such dialogs can be closed
 * at any time without changing anything.
 */
public interface HelpDialog {
}
