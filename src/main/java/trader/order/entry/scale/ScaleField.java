package trader.order.entry.scale;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A number field of the scale panel. Change listeners hear every edit of its text; a blank or
 * unreadable text reads as Double.MAX_VALUE, the mark of a value that is not set.
 */
class ScaleField extends JTextField {

    private final List<ChangeListener> listeners = new ArrayList<>();

    ScaleField() {
        super(8);
        setHorizontalAlignment(SwingConstants.RIGHT);
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                fireChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                fireChanged();
            }
        });
    }

    /** The field as the component a form places. */
    javax.swing.JComponent asComponent() {
        return this;
    }

    String getValueText() {
        return getText();
    }

    void setValueText(String text) {
        setText(text == null ? "" : text);
    }

    /** The number in the field; Double.MAX_VALUE when it is blank or not a number. */
    double getValue() {
        String text = getText().trim().replace(",", "");
        if (text.isEmpty()) {
            return Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged(event);
        }
    }
}
