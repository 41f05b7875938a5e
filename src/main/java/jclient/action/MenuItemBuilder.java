package jclient.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

import trader.common.tag.Tag;

/**
 * Builds menu items that run one action on a plain click and an alternate action when the item
 * is chosen with Ctrl or Shift held.
 */
public final class MenuItemBuilder {

    private MenuItemBuilder() {
    }

    /** A menu item labelled by the tag; a null alternate makes every click run the main action. */
    public static JMenuItem build(Tag title, Icon icon, Action action, Action alternateAction, boolean enabled) {
        JMenuItem item = new JMenuItem(title == null ? null : title.getText(), icon);
        item.setEnabled(enabled && action != null && action.isEnabled());
        item.addActionListener(e -> {
            boolean alternate = (e.getModifiers() & (ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK)) != 0;
            Action target = alternate && alternateAction != null ? alternateAction : action;
            if (target != null && target.isEnabled()) {
                target.actionPerformed(e);
            }
        });
        return item;
    }
}
