package trader.order.entry;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * The cash part of a quantity entry: the spinner of the amount and the combo choosing its
 * currency. Enter in either re-runs the currency selection while the form's options are locked.
 */
class CurrencySelector extends JPanel {
    private static final long serialVersionUID = 1L;

    final CurrencyTypeSelect typeSelect;
    private final JSpinner amount;

    CurrencySelector(EntryForm form, String[] currencies, JSpinner amount) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        setOpaque(false);
        this.typeSelect = new CurrencyTypeSelect(form, currencies);
        this.amount = amount;
        KeyListener commit = new SpinnerCommitKeyListener(this);
        if (amount != null) {
            add(amount);
            JComponent editor = amount.getEditor();
            editor.addKeyListener(commit);
            for (Component child : editor.getComponents()) {
                child.addKeyListener(commit);
            }
        }
        add(typeSelect);
        typeSelect.addKeyListener(commit);
    }

    /** The spinner of the amount; null when the selector has none. */
    JSpinner getAmount() {
        return amount;
    }

    /** The chosen currency. */
    String getCurrency() {
        return (String) typeSelect.getSelectedItem();
    }

    /** Whether the event source is the selector or one of its parts. */
    static boolean own(CurrencySelector selector, Object source) {
        return source instanceof Component
                && (source == selector || SwingUtilities.isDescendingFrom((Component) source, selector));
    }
}
