package jclient;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import trader.common.tag.Tag;

/**
 * The window that shows a page and carries out the page menu's edit commands. The static methods
 * make the page menus' items from their tags.
 */
public interface PageHost {

    /** Cancels the orders the event names. */
    void onCancel( CancelEvent event);

    /** Copies the selected tickers of the page. */
    void onPageTickerEditCopy();

    /** Pastes copied tickers into the page. */
    void onPageTickerEditPaste();

    /** Inserts a blank row at the selection. */
    void onInsertRow();

    /** A menu item labelled with the tag's text and showing the icon. */
    static JMenuItem createMenuItem( Tag tag, Icon icon) {
        JMenuItem item = new JMenuItem( tag.getText(), icon);
        item.setActionCommand( tag.getKey());
        return item;
    }

    /** A check box item for a setting of the page, starting in the given state. */
    static JMenuItem createConfiguredMenuItem( Tag tag, Icon icon, boolean selected) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem( tag.getText(), icon, selected);
        item.setActionCommand( tag.getKey());
        return item;
    }

    /** An item that shows the tag's help text. */
    static JMenuItem createHelpMenuItem( Tag tag, Icon icon) {
        JMenuItem item = createMenuItem( tag, icon);
        item.addActionListener( e -> JOptionPane.showMessageDialog( item.getParent() == null ? null : item.getTopLevelAncestor(),
                tag.getHelpText(), tag.getText(), JOptionPane.INFORMATION_MESSAGE));
        return item;
    }
}
