package veldaren.massedit;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import ji18n.Language;
import trader.order.UpdatePricesParameters;

/**
 * The price fields of the orders a mass edit changes: limit price and aux price. Ticking a field
 * is written to the parameters and reported to the listener, when one is given.
 */
public class PriceFieldsEditor extends JPanel {

    private final JCheckBox limitPrice;
    private final JCheckBox auxPrice;
    private final ActionListener onChange;
    private final MassEditMode mode;
    private UpdatePricesParameters params;
    private boolean loading;

    /**
     * @param onChange told of every change, or null
     * @param compact short labels
     * @param readOnly the fields are shown but cannot be changed
     * @param hideLimit the limit price field is left out
     * @param hideAux the aux price field is left out
     */
    public PriceFieldsEditor(ActionListener onChange, UpdatePricesParameters params, MassEditMode mode,
            boolean compact, boolean readOnly, boolean hideLimit, boolean hideAux) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.onChange = onChange;
        this.mode = mode;
        limitPrice = new JCheckBox(Language.get(compact ? "Lmt" : "Limit_Price"));
        auxPrice = new JCheckBox(Language.get(compact ? "Aux" : "Aux_Price"));
        limitPrice.setEnabled(!readOnly);
        auxPrice.setEnabled(!readOnly);
        if (!hideLimit) {
            add(limitPrice);
        }
        if (!hideAux) {
            add(auxPrice);
        }
        limitPrice.addActionListener(e -> fieldsChanged());
        auxPrice.addActionListener(e -> fieldsChanged());
        setParameters(params);
    }

    /** Shows the fields the parameters choose; later changes go to them. */
    public void setParameters(UpdatePricesParameters params) {
        this.params = params;
        loading = true;
        try {
            limitPrice.setSelected(params.isUpdateLimitPrice());
            auxPrice.setSelected(params.isUpdateAuxPrice());
        } finally {
            loading = false;
        }
    }

    /** Why the choice cannot be used: a price edit needs at least one price field; null when it can. */
    public String getError() {
        if (mode == MassEditMode.PRICES && !params.isUpdateLimitPrice() && !params.isUpdateAuxPrice()) {
            return Language.get("No_Price_Field_Selected");
        }
        return null;
    }

    private void fieldsChanged() {
        if (loading) {
            return;
        }
        params.setUpdateLimitPrice(limitPrice.isSelected());
        params.setUpdateAuxPrice(auxPrice.isSelected());
        if (onChange != null) {
            onChange.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "priceFields"));
        }
    }
}
