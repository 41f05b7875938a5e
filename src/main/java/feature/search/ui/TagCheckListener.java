package feature.search.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

import jclient.ClientContext;

/** Keeps the session's "show all screens" choice in step with the menu item. */
class TagCheckListener implements ItemListener {
    final SearchWindow owner;
    final JCheckBoxMenuItem item;

    TagCheckListener(SearchWindow owner, JCheckBoxMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        ClientContext.instance().setShowAllScreens(item.isSelected());
    }
}
