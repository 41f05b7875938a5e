package trader.order.pcttoggle;

import jclient.Order;

/**
 * Percent sizing state of an order: whether its size is entered as a percent of the position
 * instead of a quantity, and which percent. It is kept among the order's attributes under its own
 * class; an inactive toggle is present but does not apply.
 */
public class PercentToggle implements PctToggleState {
    private volatile double percent = Double.MAX_VALUE;
    private volatile boolean percentSelected;
    private volatile boolean inactive;

    /**
     * The toggle of the order, or null when it has none or it is inactive; with selectedOnly, also
     * null unless percent entry is selected.
     */
    public static PercentToggle find(Order order, boolean selectedOnly) {
        if (order == null) return null;
        Object value = order.getAttributeMap().get(PercentToggle.class);
        if (!(value instanceof PercentToggle)) return null;
        PercentToggle toggle = (PercentToggle) value;
        if (toggle.isInactive()) return null;
        if (selectedOnly && !toggle.isPercentSelected()) return null;
        return toggle;
    }

    /** The toggle of the order, attached to it first when it has none. */
    public static PercentToggle attach(Order order) {
        synchronized (order.getAttributeMap()) {
            Object value = order.getAttributeMap().get(PercentToggle.class);
            if (value instanceof PercentToggle) return (PercentToggle) value;
            PercentToggle toggle = new PercentToggle();
            order.getAttributeMap().put(PercentToggle.class, toggle);
            return toggle;
        }
    }

    /** Removes the toggle from the order. */
    public static void detach(Order order) {
        if (order != null) order.getAttributeMap().remove(PercentToggle.class);
    }

    /** The percent entered; Double.MAX_VALUE when none was. */
    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public boolean hasPercent() {
        return percent != Double.MAX_VALUE;
    }

    public boolean isPercentSelected() {
        return percentSelected;
    }

    public void setPercentSelected(boolean percentSelected) {
        this.percentSelected = percentSelected;
    }

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    @Override
    public String toString() {
        return "PercentToggle[" + (hasPercent() ? percent + "%" : "-") + (percentSelected ? ", selected" : "")
            + (inactive ? ", inactive" : "") + "]";
    }
}
