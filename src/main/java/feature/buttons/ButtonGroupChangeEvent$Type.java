package feature.buttons;

/**
 * What happened to a button group: it was added, removed or renamed.
 */
public enum ButtonGroupChangeEvent$Type {
    ADD_GROUP,
    REMOVE_GROUP,
    RENAME_GROUP
}
