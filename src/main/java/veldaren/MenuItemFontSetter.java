package veldaren;

import javax.swing.JMenuItem;

/**
 * Gives menu items the font of the menu they are in.
 */
@FunctionalInterface
public interface MenuItemFontSetter {

    void apply(JMenuItem item);
}
