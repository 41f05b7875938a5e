package talrenex.calc;

import java.text.DecimalFormat;

import jutils.PlainDecimalFormat;

/**
 * Sums the cost of the legs of a combo position, each leg's price times its signed size, and
 * gives the average price of one combo unit: the summed cost over the combo's size.
 */
public class AveragePriceCalc {
    private static final DecimalFormat FORMAT = new PlainDecimalFormat("#,##0.####");

    private double cost;
    private int legs;
    private double comboSize;

    /** Adds a leg: its price and its size; a leg without a valid price or size is skipped. */
    public void addLeg(double price, double size) {
        if (price == Double.MAX_VALUE || size == Double.MAX_VALUE || Double.isNaN(price) || Double.isNaN(size)) {
            return;
        }
        cost += price * size;
        legs++;
    }

    /** The combo's size the cost is divided by. */
    public void setComboSize(double comboSize) {
        this.comboSize = comboSize;
    }

    /** The average price of one combo unit; null when no leg was added or the combo has no size. */
    public Double result() {
        if (legs == 0 || comboSize == 0 || comboSize == Double.MAX_VALUE) {
            return null;
        }
        return cost / comboSize;
    }

    /** The average price with the cost it comes from, as shown below the legs. */
    public String summary() {
        Double avg = result();
        if (avg == null) {
            return "";
        }
        return "&nbsp;" + FORMAT.format(cost) + " / " + FORMAT.format(comboSize) + " = <b>" + FORMAT.format(avg) + "</b>";
    }
}
