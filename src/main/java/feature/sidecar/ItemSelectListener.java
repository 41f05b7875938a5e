package feature.sidecar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects an item of a sidecar list when its label is clicked.
 */
class ItemSelectListener<Win extends ListBaseSidecarWindow<Data, Id>, Data extends ListItem<Id>, Id> implements ActionListener {
    final SidecarListPanel<Win, Data, Id> panel;
    final Data item;

    ItemSelectListener(SidecarListPanel<Win, Data, Id> panel, Data item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.selectItem(item);
    }
}
