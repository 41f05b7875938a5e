package trader.order.entry;

import java.awt.Component;

/** A field of an order entry panel: the component the user types the field's value in. */
public interface EntryField {

    Component getComponent();
}
