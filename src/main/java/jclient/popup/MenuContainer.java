package jclient.popup;

import java.awt.Component;

import javax.swing.JMenuItem;

/** A popup menu or submenu that menu builders add their items to. */
public interface MenuContainer {

    JMenuItem add(JMenuItem item);

    Component add(Component component);
}
