package trader.order.entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The combo choosing the currency a cash quantity is entered in. It belongs to a form; selecting
 * again re-applies the chosen currency to the form.
 */
class CurrencyTypeSelect extends JComboBox<String> {
    private static final long serialVersionUID = 1L;

    private final EntryForm form;

    CurrencyTypeSelect(EntryForm form, String[] currencies) {
        super(currencies == null ? new String[0] : currencies.clone());
        this.form = form;
    }

    /** The form the combo belongs to. */
    EntryForm getForm() {
        return form;
    }

    /** Runs the selection again: every action listener is told the current currency once more. */
    void reselect() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        for (ActionListener listener : getActionListeners()) {
            listener.actionPerformed(event);
        }
    }
}
