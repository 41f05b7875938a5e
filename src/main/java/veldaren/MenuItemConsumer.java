package veldaren;

import javax.swing.JMenuItem;

/**
 * Takes the menu items a menu builder creates, e.g. to register them.
 */
@FunctionalInterface
public interface MenuItemConsumer {

    void accept(JMenuItem item);
}
