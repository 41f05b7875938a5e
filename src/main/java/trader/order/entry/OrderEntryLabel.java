package trader.order.entry;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;

import trader.common.tag.Tag;

/**
 * The label of an order entry field. It names the field for accessibility and keyboard mnemonics
 * and is enabled and shown together with the field.
 */
public class OrderEntryLabel extends JLabel {

    public OrderEntryLabel(String text, Component field) {
        super(text);
        setLabelFor(field);
        if (field != null) {
            setEnabled(field.isEnabled());
            field.addPropertyChangeListener("enabled", e -> setEnabled(field.isEnabled()));
            field.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    setVisible(true);
                }

                @Override
                public void componentHidden(ComponentEvent e) {
                    setVisible(false);
                }
            });
        }
    }

    public OrderEntryLabel(Tag tag, Component field) {
        this(tag == null ? "" : tag.text(), field);
    }

    /** The label of the field, with the field named first. */
    public OrderEntryLabel(Component field, String text) {
        this(text, field);
    }
}
