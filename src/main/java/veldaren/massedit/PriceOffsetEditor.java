/*
 * Holds the part of a mass price update that picks which orders it applies to and how far their
 * prices move. Both controls write into one shared UpdatePricesParameters and then notify the
 * optional listener. The loading flag mutes the listeners while setParameters fills the controls,
 * so loading values neither writes them back nor reports a change. getError checks only the offset
 * text, not the chosen orders.
 */
package veldaren.massedit;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ji18n.Language;
import trader.order.UpdatePricesParameters;

/**
 * Top part of a mass price update: the orders the update applies to and the amount their prices
 * move by. Every change is written to the parameters and reported to the listener.
 */
public class PriceOffsetEditor extends JPanel {

    /**
     * Built from every WhichOrders value, so any value the parameters hold can be selected.
     */
    private final JComboBox<UpdatePricesParameters.WhichOrders> scope = new JComboBox<>(UpdatePricesParameters.WhichOrders.values());
    private final JTextField offset = new JTextField(8);
    private final ActionListener onChange;
    private UpdatePricesParameters params;
    private boolean loading;

    /**
     * params must not be null, since setParameters reads it at once; onChange may be null.
     */
    public PriceOffsetEditor(UpdatePricesParameters params, ActionListener onChange) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.onChange = onChange;
        add(new JLabel(Language.get("Orders")));
        add(scope);
        JLabel offsetLabel = new JLabel(Language.get("Price_Offset"));
        offsetLabel.setLabelFor(offset);
        add(offsetLabel);
        add(offset);
        scope.addActionListener(e -> scopeChanged());
        offset.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                offsetChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                offsetChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                offsetChanged();
            }
        });
        // Called after the listeners are attached; the loading flag keeps this first fill from
        // writing back or firing.
        setParameters(params);
    }

    /** Shows the values of the parameters; later edits go to them. */
    public void setParameters(UpdatePricesParameters params) {
        this.params = params;
        loading = true;
        try {
            scope.setSelectedItem(params.getWhichOrders());
            // An offset of 0 shows as an empty field, so getError reports it as missing until a
            // value is typed.
            offset.setText(params.getPriceOffset() == 0 ? "" : String.valueOf(params.getPriceOffset()));
        } finally {
            // Cleared in finally so a throwing getter cannot leave every later edit ignored.
            loading = false;
        }
    }

    /** Why the entered offset cannot be used, or null when it can. */
    public String getError() {
        String text = offset.getText().trim();
        if (text.isEmpty()) {
            return Language.get("Price_Offset_Missing");
        }
        // For example "1.5x" gives null from parse, so the message ends in ": 1.5x".
        return parse(text) == null ? Language.get("Price_Offset_Invalid") + ": " + text : null;
    }

    private void scopeChanged() {
        if (loading) {
            return;
        }
        params.setWhichOrders((UpdatePricesParameters.WhichOrders) scope.getSelectedItem());
        fireChange();
    }

    private void offsetChanged() {
        if (loading) {
            return;
        }
        // Empty or bad text keeps the previous offset in params, but the change still fires so the
        // listener can call getError again.
        Double value = parse(offset.getText().trim());
        if (value != null) {
            params.setPriceOffset(value);
        }
        fireChange();
    }

    private void fireChange() {
        if (onChange != null) {
            onChange.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "priceOffset"));
        }
    }

    private static Double parse(String text) {
        try {
            double value = Double.parseDouble(text);
            // Double.parseDouble accepts "NaN" and "Infinity", so these are rejected here rather
            // than by the catch.
            return Double.isNaN(value) || Double.isInfinite(value) ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
