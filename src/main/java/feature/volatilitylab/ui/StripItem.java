package feature.volatilitylab.ui;

import javax.swing.JLabel;

/**
 * One value shown in a strip panel: a label with the value's text, spaced from its left
 * neighbour. An item without a value is hidden when the strip lays out.
 */
class StripItem extends JLabel {
    private static final long serialVersionUID = 1L;

    final AbstractStripPanel<?, ?> owner;
    private Object value;

    StripItem(AbstractStripPanel<?, ?> owner) {
        this.owner = owner;
        setBorder(AbstractStripPanel.getLeftBorder());
    }

    /** Shows the value; null empties the item. */
    void setValue(Object value) {
        this.value = value;
        setText(value == null ? "" : value.toString());
    }

    /** Takes the item out of the layout: no size, not visible. */
    void hideItem() {
        setBounds(0, 0, 0, 0);
        setVisible(false);
    }

    /** The value the item shows; null when it shows none. */
    static Object valueOf(StripItem item) {
        return item.value;
    }
}
