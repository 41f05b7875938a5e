package com.ib.chart.timesales;

import jclient.Contract2;

import jtable.basic.IColumn;

import jutils.Quantity;

/**
 * One line of the time and sales table: a trade or quote at a time, with the bid, ask and last
 * values and the values of the line before it, so changes can be shown.
 * Values not yet received are {@link Double#MAX_VALUE}.
 */
public class Row {
	private static final double UNSET = Double.MAX_VALUE;

	private final Contract2 contract;
	private final long time;
	private final long arrivalTime;
	private int index;

	private double bidPrice = UNSET;
	private double bidSize = UNSET;
	private double askPrice = UNSET;
	private double askSize = UNSET;
	private double lastPrice = UNSET;
	private double lastSize = UNSET;

	private double previousBidPrice = UNSET;
	private double previousBidSize = UNSET;
	private double previousAskPrice = UNSET;
	private double previousAskSize = UNSET;
	private double previousLastPrice = UNSET;
	private double previousLastSize = UNSET;

	private boolean bidUpdated;
	private boolean askUpdated;
	private boolean bidFlagged;
	private boolean askFlagged;
	private boolean marked;

	private String exchange;
	private String conditions;
	private String tradeConditions;
	private String tradeFlags;

	public Row(Contract2 contract, long time, long arrivalTime) {
		this.contract = contract;
		this.time = time;
		this.arrivalTime = arrivalTime;
	}

	/**
	 * @return true for the special quote row, which carries no time of its own and always stays
	 * at the top of the table
	 */
	public static boolean isSpecial(long time, long arrivalTime) {
		return time == Long.MAX_VALUE && arrivalTime == Long.MAX_VALUE;
	}

	/** @return true if this row shows the live quote instead of a recorded tick */
	public boolean isQuoteRow() {
		return false;
	}

	/** @return true if the column has live data for this row; recorded rows always do */
	public boolean isColumnActive(IColumn column) {
		return true;
	}

	public Contract2 getContract() {
		return contract;
	}

	public long getTime() {
		return time;
	}

	public long getArrivalTime() {
		return arrivalTime;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public double getBidPrice() {
		return bidPrice;
	}

	public double getBidSize() {
		return bidSize;
	}

	public double getAskPrice() {
		return askPrice;
	}

	public double getAskSize() {
		return askSize;
	}

	public double getLastPrice() {
		return lastPrice;
	}

	public double getLastSize() {
		return lastSize;
	}

	/** @return the bid shown when the primary bid is not available; by default the bid itself */
	public double getAlternateBidPrice() {
		return getBidPrice();
	}

	/** @return the price changes are measured against; the last trade price of the row */
	public double getReferencePrice() {
		return getLastPrice();
	}

	/** @return the traded size, or {@link Quantity#UNSET} if the row has no trade */
	public Quantity getSize() {
		return lastSize == UNSET ? Quantity.UNSET : Quantity.valueOf(lastSize);
	}

	public double getPreviousBidPrice() {
		return previousBidPrice;
	}

	public double getPreviousBidSize() {
		return previousBidSize;
	}

	public double getPreviousAskPrice() {
		return previousAskPrice;
	}

	public double getPreviousAskSize() {
		return previousAskSize;
	}

	public double getPreviousLastPrice() {
		return previousLastPrice;
	}

	public double getPreviousLastSize() {
		return previousLastSize;
	}

	/** Sets the bid; the old bid becomes the previous one and the bid counts as updated. */
	public void setBid(double price, double size) {
		previousBidPrice = bidPrice;
		previousBidSize = bidSize;
		bidPrice = price;
		bidSize = size;
		bidUpdated = true;
	}

	/** Sets the ask; the old ask becomes the previous one and the ask counts as updated. */
	public void setAsk(double price, double size) {
		previousAskPrice = askPrice;
		previousAskSize = askSize;
		askPrice = price;
		askSize = size;
		askUpdated = true;
	}

	/** Sets the last trade; the old trade becomes the previous one. */
	public void setLast(double price, double size) {
		previousLastPrice = lastPrice;
		previousLastSize = lastSize;
		lastPrice = price;
		lastSize = size;
	}

	/** Takes the values of the row before this one as the previous values. */
	public void setPrevious(Row previous) {
		previousBidPrice = previous.getBidPrice();
		previousBidSize = previous.getBidSize();
		previousAskPrice = previous.getAskPrice();
		previousAskSize = previous.getAskSize();
		previousLastPrice = previous.getLastPrice();
		previousLastSize = previous.getLastSize();
	}

	public boolean isBidUpdated() {
		return bidUpdated;
	}

	public boolean isAskUpdated() {
		return askUpdated;
	}

	public boolean isBidFlagged() {
		return bidFlagged;
	}

	public void setBidFlagged(boolean bidFlagged) {
		this.bidFlagged = bidFlagged;
	}

	public boolean isAskFlagged() {
		return askFlagged;
	}

	public void setAskFlagged(boolean askFlagged) {
		this.askFlagged = askFlagged;
	}

	/** @return true if the row is highlighted in the table */
	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	/** @return the condition text shown in the conditions column */
	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	/** @return the condition codes of the trade */
	public String getTradeConditions() {
		return tradeConditions;
	}

	public void setTradeConditions(String tradeConditions) {
		this.tradeConditions = tradeConditions;
	}

	/** @return the flags of the trade; a row with flags is drawn with a tick dot */
	public String getTradeFlags() {
		return tradeFlags;
	}

	public void setTradeFlags(String tradeFlags) {
		this.tradeFlags = tradeFlags;
	}
}
