package pelbetec.order;

import syvivio.OrderType;

/**
 * The order type combo of a hotkey's order ticket: the order types the hotkey may send, the one it
 * sends selected. Views that handle order types themselves (e.g. the mid-price handler) leave
 * this combo to the hotkey.
 */
public class HotkeyTicket extends OrderChoiceComboBox<Object> {

    public HotkeyTicket(Object... orderTypes) {
        super(orderTypes);
    }

    /** Selects the order type, adding it to the choices when it is not among them. */
    public void setOrderType(OrderType type) {
        for (int i = 0; i < getItemCount(); i++) {
            if (type.equals(getItemAt(i))) {
                setSelectedIndex(i);
                return;
            }
        }
        addItem(type);
        setSelectedItem(type);
    }
}
