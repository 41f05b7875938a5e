package trader.common;

import javax.swing.Action;

import veldaren.JtsButton;

/** The button of a depth selector; it shows selected while the selector's depth is shown. */
class ItemButton extends JtsButton {
    final OrderRecordsPanel panel;
    final ItemList item;

    ItemButton(OrderRecordsPanel panel, Action action, ItemList item) {
        super(action);
        this.panel = panel;
        this.item = item;
    }

    @Override
    public boolean isSelected() {
        return item != null ? item.isEnabled() : super.isSelected();
    }
}
