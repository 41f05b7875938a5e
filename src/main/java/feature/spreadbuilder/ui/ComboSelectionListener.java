/*
 * Turns a combo box item change into a filter update: the item is cast to Tag and its value goes
 * to EntryFilter.applyFilter for the owning filter, whatever the item's new state.
 */
package feature.spreadbuilder.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import trader.common.tag.Tag;

class ComboSelectionListener implements ItemListener {
    final EntryFilter owner;

    ComboSelectionListener(EntryFilter owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        Tag tag = (Tag) itemEvent.getItem();
        EntryFilter.applyFilter(owner, tag.getValue());
    }
}
