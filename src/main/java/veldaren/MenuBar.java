package veldaren;

/**
 * The menu bar of a tool window.
 */
public class MenuBar extends JtsMenuBar {

    public MenuBar() {
        super();
    }
}
