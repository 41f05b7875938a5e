/*
 * Mutable snapshot of one tick: last, bid, ask and mid prices and sizes, volume, halt and
 * unreported flags, exchange, source code and timestamp. Setters store values without checks.
 * reset puts every field back to its starting value, isEmpty tests only prices and sizes, and
 * toString writes a compact key=value line. multiply2 and add2 are arithmetic helpers that go
 * through BigDecimal.
 */
package cybezo.tickbytick;

import java.math.BigDecimal;

import jutils.Quantity;

public class TickByTickData {

	private double lastPrice = 0.0;
	private double bidPrice = 0.0;
	private double askPrice = 0.0;
	private double midPrice = 0.0;
	/**
	 * Sizes start at Quantity.ZERO rather than null, because isEmpty calls isZero on them; setting
	 * a size to null makes isEmpty throw NullPointerException.
	 */
	private Quantity lastSize = Quantity.ZERO;
	private Quantity bidSize = Quantity.ZERO;
	private Quantity askSize = Quantity.ZERO;
	private Quantity midSize = Quantity.ZERO;
	private double volume = 0.0;
	private boolean halted = false;
	private boolean unreported = false;
	private boolean bidHalted = false;
	private boolean askHalted = false;
	/**
	 * Stay null until they are set, and reset returns them to null.
	 */
	private String sourceCode;
	private String exchange;
	private long timestamp;

	public double getLastPrice() {
		return lastPrice;
	}

	public double getBidPrice() {
		return bidPrice;
	}

	public double getAskPrice() {
		return askPrice;
	}

	public double getMidPrice() {
		return midPrice;
	}

	public Quantity getLastSize() {
		return lastSize;
	}

	public Quantity getBidSize() {
		return bidSize;
	}

	public Quantity getAskSize() {
		return askSize;
	}
	
	public Quantity getMidSize() {
		return midSize;
	}

	public double getVolume() {
		return volume;
	}

	public boolean isHalted() {
		return halted;
	}

	public boolean isUnreported() {
		return unreported;
	}

	public boolean isBidHalted() {
		return bidHalted;
	}

	public boolean isAskHalted() {
		return askHalted;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getExchange() {
		return exchange;
	}

	public String getSourceCode() {
		return sourceCode;
	}

	public void setLastPrice(double lastPrice) {
		this.lastPrice = lastPrice;
	}

	public void setBidPrice(double bidPrice) {
		this.bidPrice = bidPrice;
	}

	public void setAskPrice(double askPrice) {
		this.askPrice = askPrice;
	}

	public void setMidPrice(double midPrice) {
		this.midPrice = midPrice;
	}

	public void setLastSize(Quantity lastSize) {
		this.lastSize = lastSize;
	}

	public void setBidSize(Quantity bidSize) {
		this.bidSize = bidSize;
	}

	public void setAskSize(Quantity askSize) {
		this.askSize = askSize;
	}

	public void setMidSize(Quantity midSize) {
		this.midSize = midSize;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public void setHalted(boolean halted) {
		this.halted = halted;
	}

	public void setUnreported(boolean unreported) {
		this.unreported = unreported;
	}

	public void setBidHalted(boolean bidHalted) {
		this.bidHalted = bidHalted;
	}

	public void setAskHalted(boolean askHalted) {
		this.askHalted = askHalted;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}
	
	/**
	 * BigDecimal.valueOf works from the shortest decimal text of each double, so 0.1 times 3 gives
	 * 0.3, where plain double arithmetic gives 0.30000000000000004. A NaN or infinite argument
	 * throws NumberFormatException.
	 */
	public double multiply2(double x, double y) {
		final BigDecimal a = BigDecimal.valueOf(x);
		final BigDecimal b = BigDecimal.valueOf(y);
		return a.multiply(b).doubleValue();
	}

	/**
	 * 0.1 plus 0.2 gives 0.3 here, against 0.30000000000000004 from a plain double sum; NaN or
	 * infinite input throws NumberFormatException.
	 */
	public double add2(double x, double y) {
		final BigDecimal a = BigDecimal.valueOf(x);
		final BigDecimal b = BigDecimal.valueOf(y);
		return a.add(b).doubleValue();
	}

	// true only while every price and each of last/bid/ask size is zero
	public boolean isEmpty() {
		// Mid size, volume, the flags, exchange, source code and timestamp are not checked, so a
		// tick that has only a volume or a timestamp set still counts as empty.
		return !(lastPrice != 0.0 || bidPrice != 0.0 || askPrice != 0.0 || midPrice != 0.0
				|| !lastSize.isZero() || !bidSize.isZero() || !askSize.isZero());
	}

	/**
	 * Restores all sixteen fields to their starting values, so isEmpty is true immediately
	 * afterwards.
	 */
	public void reset() {
		lastPrice = 0.0;
		bidPrice = 0.0;
		askPrice = 0.0;
		midPrice = 0.0;
		lastSize = Quantity.ZERO;
		bidSize = Quantity.ZERO;
		askSize = Quantity.ZERO;
		midSize = Quantity.ZERO;
		volume = 0.0;
		halted = false;
		unreported = false;
		bidHalted = false;
		askHalted = false;
		sourceCode = null;
		exchange = null;
		timestamp = 0L;
	}

	@Override
	public String toString() {
		// Writes every field except mid size and volume, and ends each entry with a semicolon. A
		// reset object prints as ts=0;p=0.0;s=… followed by the remaining entries, with ex=null
		// and sc=null.
		StringBuilder sb = new StringBuilder();
		sb.append("ts=").append(timestamp).append(";");
		sb.append("p=").append(lastPrice).append(";");
		sb.append("s=").append(lastSize).append(";");
		sb.append("bp=").append(bidPrice).append(";");
		sb.append("bs=").append(bidSize).append(";");
		sb.append("ap=").append(askPrice).append(";");
		sb.append("as=").append(askSize).append(";");
		sb.append("mp=").append(midPrice).append(";");
		sb.append("h=").append(halted).append(";");
		sb.append("u=").append(unreported).append(";");
		sb.append("bh=").append(bidHalted).append(";");
		sb.append("ah=").append(askHalted).append(";");
		sb.append("ex=").append(exchange).append(";");
		sb.append("sc=").append(sourceCode).append(";");
		return sb.toString();
	}

}
