package veldaren;

import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * A combo box that is set up with {@link #init()} once its UI is installed and released with
 * {@link #destroy()}.
 */
public class ExtComboBox<T> extends KeyHandler<T> {

    private boolean initialized;

    public ExtComboBox() {
        super();
    }

    /** Finishes the setup after the UI is installed: the first entry is selected when none is. */
    public void init() {
        initialized = true;
        if (getSelectedIndex() < 0 && getItemCount() > 0) {
            setSelectedIndex(0);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Selects the value, or clears the selection for null. */
    public void select(T value) {
        if (value == null) {
            setSelectedIndex(-1);
        } else {
            selectValue(value);
        }
    }

    /** Drops the listeners and the entries. */
    public void destroy() {
        for (ActionListener l : getActionListeners()) {
            removeActionListener(l);
        }
        removeAllItems();
        initialized = false;
    }

    /** A combo UI whose popup list lets several entries be marked at once. */
    public static class MultipleSelectComboUI extends BasicComboBoxUI {

        @Override
        protected ExtComboPopup createPopup() {
            ExtComboPopup popup = new ExtComboPopup(comboBox);
            popup.getList().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            return popup;
        }
    }
}
