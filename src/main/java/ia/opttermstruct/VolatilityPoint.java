package ia.opttermstruct;

import com.ib.jolt.ref.Volatility;

import feature.volatilitylab.base.CustomDate;

import java.time.LocalDateTime;
import java.time.ZoneId;

public final class VolatilityPoint {
	
	private final CustomDate date; 
	private final long time;
	private final double value;
	private final double impliedValue;
	private final Volatility volatility;
	private final LocalDateTime dateTime; // null when no timestamp was given
	private String label;
	
	
	public CustomDate getDate() {
		return date;
	}

	public long getTime() {
		return time;
	}

	public double getValue() {
		return value;
	}

	public double getImpliedValue() {
		return impliedValue;
	}

	public Volatility getVolatility() {
		return volatility;
	}

	/** The volatility of the point. */
	public Volatility volatility() {
		return volatility;
	}

	/** The forward price the point was read at (its value). */
	public double forwardPrice() {
		return value;
	}

	/** The strike the volatility was read at (its implied value); NaN for a surface point. */
	public double strike() {
		return impliedValue;
	}

	/** The label of the fit the point comes from; null when it has none. */
	static String getLabel(VolatilityPoint point) {
		return point.label;
	}

	/** The local time of the fit the point comes from; null when it has no timestamp. */
	static LocalDateTime getDateTime(VolatilityPoint point) {
		return point.dateTime;
	}

	VolatilityPoint(CustomDate date, long time, double value, double impliedValue, Volatility volatility, String label) {
		// -1 means no timestamp, so dateTime stays null.
		this(date, time, value, impliedValue, volatility, label, -1L);
	}
	
	VolatilityPoint(CustomDate date, long time, double value, double impliedValue, Volatility vol, String label, long dpl) {
		this.date = date;
		this.time = time;
		this.value = value;
		this.impliedValue = impliedValue;
		this.volatility = vol;
		this.label = label;
		
		// Any negative dpl leaves dateTime null. Otherwise the instant is read in the JVM's
		// default zone, so the same dpl can give different local times on different machines.
		if (dpl < 0) {
			dateTime = null;
		} else {
			dateTime = LocalDateTime.ofInstant(OptionVolTermStructure.instantOf(dpl), ZoneId.systemDefault());
		}
	}
}
