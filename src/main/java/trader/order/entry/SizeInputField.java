package trader.order.entry;

import javax.swing.JComponent;

/** A size field of an order form: which size it edits, its component and the panel it sits on. */
public interface SizeInputField {

    /** Which size of the order the field edits. */
    SizeInput$SizeInputType inputType();

    /** The component the size is typed in. */
    JComponent component();

    /** The panel that holds the field. */
    Owner panel();

    /** The panel holding size fields, on an order form. */
    interface Owner {
        OrderEntry orderEntry();
    }
}
