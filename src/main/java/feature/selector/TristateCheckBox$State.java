package feature.selector;

/**
 * The state of a check box that can also be partly selected, when only some of the items it
 * stands for are.
 */
public enum TristateCheckBox$State {
    NOT_SELECTED,
    PARTIAL,
    SELECTED
}
