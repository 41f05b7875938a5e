package feature.analystaction.ui;

/**
 * Where the actions panel of the analyst actions view sits: alone in a compact view, or on the
 * left or right side of the list.
 */
public enum ActionsPanelContainer$Area {
    COMPACT,
    LEFT,
    RIGHT
}
