package feature.selector;

/**
 * Whether the features of a selector are chosen one at a time or several together.
 */
public enum SelectionMode {
    SINGLE,
    MULTIPLE
}
