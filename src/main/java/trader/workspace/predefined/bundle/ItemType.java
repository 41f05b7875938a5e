package trader.workspace.predefined.bundle;

/** How items of a bundle preview tree are shown. */
public enum ItemType {
    DEFAULT,
    WINDOW,
    TAB
}
