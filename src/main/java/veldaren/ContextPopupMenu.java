package veldaren;

/**
 * The right-click menu of a table; it opens where it fits on the screen.
 */
public class ContextPopupMenu extends ContextMenu {

    public ContextPopupMenu() {
        super();
    }
}
