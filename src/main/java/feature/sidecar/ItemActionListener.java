package feature.sidecar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button of an item in a sidecar list: chooses the item in its tab and leaves the sidecar as
 * it is, where a click on the label also tells the window.
 */
class ItemActionListener<Win extends ListBaseSidecarWindow<Data, Id>, Data extends ListItem<Id>, Id> implements ActionListener {
    final SidecarListPanel<Win, Data, Id> panel;
    final Data item;

    ItemActionListener(SidecarListPanel<Win, Data, Id> panel, Data item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.getTab().execute(new ItemChooseAction<>(panel, item));
    }
}
