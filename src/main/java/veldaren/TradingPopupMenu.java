package veldaren;

/**
 * The right-click menu of a trading window; it opens where it fits on the screen.
 */
public class TradingPopupMenu extends ContextMenu {

    public TradingPopupMenu() {
        super();
    }
}
