package veldaren.table;

import feature.font.FontType;
import feature.market.ISizeDisplay;

import jclient.Order;

import jutils.Quantity;

import veldaren.JTSCombo;

/**
 * Hot list popup of an order sized as a money amount: the amounts to choose from, kept between
 * a minimum and a maximum. Where the server can size the order as a percentage of a position,
 * percentages are offered as well.
 */
public class DollarQuantityPopup<V> extends ComboListPopup<V> {

	private final Order order;
	private final ISizeDisplay sizeDisplay;
	private final Quantity minimum;
	private final double maximum;
	private final boolean serverPercentQuantity;
	private final FontType fontType;

	@SuppressWarnings("unchecked")
	public DollarQuantityPopup(EditorComponent<V> valueSink, Order order, ISizeDisplay sizeDisplay, JTSCombo combo,
			Quantity minimum, double maximum, boolean serverPercentQuantity, FontType fontType) {
		super(valueSink, null, combo);
		this.order = order;
		this.sizeDisplay = sizeDisplay;
		this.minimum = minimum;
		this.maximum = maximum;
		this.serverPercentQuantity = serverPercentQuantity;
		this.fontType = fontType;
	}

	public Order getOrder() {
		return order;
	}

	public ISizeDisplay getSizeDisplay() {
		return sizeDisplay;
	}

	/** The smallest amount offered. */
	public Quantity getMinimum() {
		return minimum;
	}

	/** The largest amount accepted; Double.MAX_VALUE when there is no limit. */
	public double getMaximum() {
		return maximum;
	}

	/** Whether the server can size the order as a percentage of the position. */
	public boolean isServerPercentQuantity() {
		return serverPercentQuantity;
	}

	public FontType getFontType() {
		return fontType;
	}

	/** Whether the amount lies between the minimum and the maximum. */
	public boolean accepts(double amount) {
		if (!Double.isFinite(amount) || amount == Double.MAX_VALUE) {
			return false;
		}
		double min = minimum == null || !Quantity.isValid(minimum) ? 0 : minimum.toDouble();
		return amount >= min && amount <= maximum;
	}
}
