package pelbetec.order;

import javax.swing.JComboBox;

import jclient.PriceType;

/**
 * Combo of the prices an order price can be relative to.
 */
public class PriceTypeComboBox extends JComboBox<PriceType> implements PriceTypeSelector {

    /** Offers every price type. */
    public PriceTypeComboBox() {
        this(PriceType.values());
    }

    public PriceTypeComboBox(PriceType[] priceTypes) {
        super(priceTypes);
    }

    /** The selected price type, or NONE when none is selected. */
    public PriceType getPriceType() {
        PriceType type = (PriceType) getSelectedItem();
        return type != null ? type : PriceType.NONE;
    }

    /** Selects the price type; a type the combo does not offer is added first, so a stored type shows. */
    public void setPriceType(PriceType type) {
        PriceType target = type != null ? type : PriceType.NONE;
        boolean offered = false;
        for (int i = 0; i < getItemCount() && !offered; i++) {
            offered = getItemAt(i) == target;
        }
        if (!offered) {
            addItem(target);
        }
        setSelectedItem(target);
    }

    /**
     * Puts the price type at the position of the list: when the combo does not offer it, it is
     * inserted there (insertIfMissing) or, with replace, put in place of the item there; then it
     * is selected when select is set.
     */
    public void selectPriceType(int position, PriceType type, boolean insertIfMissing, boolean select,
            boolean replace) {
        PriceType target = type != null ? type : PriceType.NONE;
        boolean offered = false;
        for (int i = 0; i < getItemCount() && !offered; i++) {
            offered = getItemAt(i) == target;
        }
        int at = Math.max(0, Math.min(position, getItemCount()));
        if (!offered && replace && at < getItemCount()) {
            removeItemAt(at);
            insertItemAt(target, at);
        } else if (!offered && insertIfMissing) {
            insertItemAt(target, at);
        }
        if (select) {
            setSelectedItem(target);
        }
    }
}
