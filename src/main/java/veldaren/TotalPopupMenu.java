package veldaren;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import ji18n.Language;

/**
 * The popup menu of a total row: a single check item, e.g. to hide the row.
 */
public class TotalPopupMenu extends JtsPopupMenu {

    private TotalPopupMenu(String textKey, boolean checked, ActionListener listener) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(Language.get(textKey), checked);
        if (listener != null) {
            item.addActionListener(listener);
        }
        add(item);
    }

    /** A menu whose item has the text of the key, the given check state and the listener. */
    public static TotalPopupMenu create(String textKey, boolean checked, ActionListener listener) {
        return new TotalPopupMenu(textKey, checked, listener);
    }
}
