package pelbetec.order;

import javax.swing.JComboBox;

import trader.order.Unit;

/**
 * Combo of the units an order offset or amount can be given in.
 */
public class UnitComboBox extends JComboBox<Unit> implements UnitSelector {

    public UnitComboBox(Unit... units) {
        super(units);
    }

    /** The selected unit, or DEFAULT when none is selected. */
    public Unit getUnit() {
        Unit unit = (Unit) getSelectedItem();
        return unit != null ? unit : Unit.DEFAULT;
    }

    /** Selects the unit; a unit the combo does not offer is added first, so a stored unit shows. */
    public void setUnit(Unit unit) {
        Unit target = unit != null ? unit : Unit.DEFAULT;
        if (!contains(target)) {
            addItem(target);
        }
        setSelectedItem(target);
    }

    /** Selects the unit when the combo offers it. */
    public void select(Unit unit) {
        if (contains(unit)) {
            setSelectedItem(unit);
        }
    }

    private boolean contains(Unit unit) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i) == unit) {
                return true;
            }
        }
        return false;
    }
}
