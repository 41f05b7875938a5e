package veldaren;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A formatted field for an int whose value follows the text as it is typed. Document listeners
 * added through {@link #addDocumentListener} hear about a change after the value is updated.
 */
public class IntegerTextField extends JFormattedTextField {

    /** Listeners told about document changes once the value follows the text. */
    final EventListenerList documentListeners = new EventListenerList();

    private int intValue;
    private boolean syncing;

    public IntegerTextField() {
        super();
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setGroupingUsed(false);
        NumberFormatter formatter = new NumberFormatter(format);
        formatter.setValueClass(Integer.class);
        setFormatterFactory(new DefaultFormatterFactory(formatter));
        setHorizontalAlignment(RIGHT);
        getDocument().addDocumentListener(new FormattedTextListener(this));
    }

    public int getIntValue() {
        return intValue;
    }

    /** Sets the value; unless the text is being followed, the text shows the new value. */
    public void setIntValue(int value) {
        int old = intValue;
        intValue = value;
        if (!syncing) {
            syncing = true;
            try {
                setValue(value);
            } finally {
                syncing = false;
            }
        }
        firePropertyChange("intValue", old, value);
    }

    public void addDocumentListener(DocumentListener listener) {
        documentListeners.add(DocumentListener.class, listener);
    }

    public void removeDocumentListener(DocumentListener listener) {
        documentListeners.remove(DocumentListener.class, listener);
    }

    static boolean isSyncing(IntegerTextField field) {
        return field.syncing;
    }

    static void setSyncing(IntegerTextField field, boolean syncing) {
        field.syncing = syncing;
    }
}
