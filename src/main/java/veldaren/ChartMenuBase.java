package veldaren;

import javax.swing.JMenuItem;

import veldaren.menu.MenuFactory;

/**
 * Base of the context menus of charts. Chart views may be drawn by heavyweight components, so the
 * menu always opens in a window of its own instead of a lightweight layer they would cover.
 */
public abstract class ChartMenuBase extends JtsPopupMenu {

    private static final long serialVersionUID = 1L;

    protected ChartMenuBase() {
        setLightWeightPopupEnabled(false);
    }

    /** Adds a header entry that titles the entries below it. */
    protected JMenuItem addHeader(String title) {
        return add(MenuFactory.createTitle(title));
    }
}
