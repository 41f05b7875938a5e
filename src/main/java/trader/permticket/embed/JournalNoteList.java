/*
 * Opens, beneath the clicked component, a one-item menu whose checkbox shows the popup's
 * auto-expand setting and writes the new state back when toggled.
 */
package trader.permticket.embed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import trader.common.tag.Tags;

/**
 * The settings button opens a menu with the popup's setting: whether the side panel opens
 * expanded.
 */
class JournalNoteList implements ActionListener {
    final RelativePriceComboPopup<?> popup;

    JournalNoteList(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The menu needs a component to anchor to, so a click from any other source is ignored.
        if (!(e.getSource() instanceof Component)) {
            return;
        }
        Component source = (Component) e.getSource();
        // The item is built anew on each click, so it always starts from the current setting.
        JCheckBoxMenuItem autoExpand = new JCheckBoxMenuItem(Tags.EXPAND_TOOLTIP.text(), RelativePriceComboPopup.isAutoExpand(popup));
        autoExpand.addActionListener(ev -> RelativePriceComboPopup.setAutoExpand(popup, autoExpand.isSelected()));
        JPopupMenu menu = new JPopupMenu();
        menu.add(autoExpand);
        // A y offset of the source's height places the menu just below it.
        menu.show(source, 0, source.getHeight());
    }
}
