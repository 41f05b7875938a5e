package jcolumn;

/**
 * How much a contract description shows: the standard text, or the layout's default choice.
 */
public enum DescriptionMode {
    DEFAULT,
    STANDARD
}
