package jclient.action;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import trader.common.tag.Tag;

/**
 * Makes menu items that run an action, labelled with a tag's text.
 */
public final class MenuItemFactory {

    private MenuItemFactory() {
    }

    /** A menu item showing the tag's text and the icon, running the action; the key stroke may be null. */
    public static JMenuItem create(Tag tag, Icon icon, Action action, KeyStroke accelerator) {
        JMenuItem item = new JMenuItem(action);
        item.setText(tag.getText());
        if (icon != null) {
            item.setIcon(icon);
        }
        if (accelerator != null) {
            item.setAccelerator(accelerator);
        }
        return item;
    }
}
