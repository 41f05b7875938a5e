package jclient.scale;

import java.util.HashMap;
import java.util.Map;

import jclient.Contract2;
import jclient.Order;

import jutils.Quantity;

import talnozo.Fraction;

import trader.order.entry.scale.OrderType;

/**
 * The orders of one contract on one exchange and one side. Bought is the filled size, sold the
 * total size; filled and total are the money values of those sizes.
 */
class PositionEntry implements ScaleProgressRow, Comparable<PositionEntry> {
	private final int contractId;
	private final String exchange;
	private final boolean buy;
	private String label;
	private Contract2 contract;
	/** The last state seen of each order, by its local id (the server id is 0 until placed). */
	private final Map<Long, double[]> states = new HashMap<Long, double[]>();
	private Quantity bought = Quantity.ZERO;
	private Quantity sold = Quantity.ZERO;
	private double filled;
	private double total;
	private OrderType sideA = OrderType.NONE;
	private OrderType sideB = OrderType.NONE;

	PositionEntry(int contractId, String exchange, String label, Contract2 contract, boolean buy) {
		this.contractId = contractId;
		this.exchange = exchange;
		this.label = label;
		this.contract = contract;
		this.buy = buy;
	}

	int getContractId() {
		return contractId;
	}

	String getExchange() {
		return exchange;
	}

	boolean isBuy() {
		return buy;
	}

	Contract2 getContract() {
		return contract;
	}

	void setContract(Contract2 contract) {
		this.contract = contract;
	}

	void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Records the order's sizes and values and sums all orders again. Returns false when nothing
	 * changed for this order.
	 */
	boolean update(Order order) {
		double totalQty = toDouble(order.getTotalQuantity());
		double filledQty = toDouble(order.getFilled());
		double limit = order.getLimitPrice();
		double avg = order.averagePrice();
		double[] state = new double[] { filledQty, totalQty,
				isPrice(avg) ? filledQty * avg : 0, isPrice(limit) ? totalQty * limit : 0 };
		double[] old = states.put(Long.valueOf(order.getId()), state);
		if (old != null && java.util.Arrays.equals(old, state)) {
			return false;
		}
		double filledSum = 0;
		double totalSum = 0;
		filled = 0;
		total = 0;
		for (double[] s : states.values()) {
			filledSum += s[0];
			totalSum += s[1];
			filled += s[2];
			total += s[3];
		}
		bought = new Quantity(filledSum);
		sold = new Quantity(totalSum);
		OrderType type = typeOf(order);
		if (buy) {
			sideA = type;
		} else {
			sideB = type;
		}
		return true;
	}

	private static double toDouble(Fraction f) {
		return f != null && f.hasValue() ? f.toDouble() : 0;
	}

	private static boolean isPrice(double price) {
		return price != Double.MAX_VALUE && !Double.isNaN(price);
	}

	/** A limit price makes a limit order, otherwise the order is taken as a market order. */
	private static OrderType typeOf(Order order) {
		return isPrice(order.getLimitPrice()) && order.getLimitPrice() != 0 ? OrderType.LIMIT
				: OrderType.MARKET;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public Quantity getBought() {
		return bought;
	}

	@Override
	public Quantity getSold() {
		return sold;
	}

	@Override
	public double getFilled() {
		return filled;
	}

	@Override
	public double getRemaining() {
		return total - filled;
	}

	@Override
	public double getTotal() {
		return total;
	}

	@Override
	public double getFillPercent() {
		double s = sold.doubleValue();
		return s == 0 ? 0.0D : 100.0D * bought.doubleValue() / s;
	}

	@Override
	public OrderType getSideA() {
		return sideA;
	}

	@Override
	public OrderType getSideB() {
		return sideB;
	}

	/** Entries sort by label, then by contract id. */
	@Override
	public int compareTo(PositionEntry other) {
		int c = label.compareToIgnoreCase(other.label);
		return c != 0 ? c : Integer.compare(contractId, other.contractId);
	}
}
