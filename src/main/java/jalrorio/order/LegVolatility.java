/*
 * Holds one volatility value per leg of a combo order and tells listeners about changes that carry
 * a positive timestamp. An instance is sized from a contract, parsed from serialized percentages,
 * or copied through withDefaults. forOrderLegs reuses an instance only while its size still fits
 * the contract. setValue, reset and fillUnset change values without notifying.
 */
package jalrorio.order;

import java.util.Arrays;

import jclient.Contract2;
import jclient.Expiry2;

import jalrorio.ComboDefinition;

import jfix.VolType;

import syvivio.OrderType;

import jutils.ArString;
import jutils.ExpiryFilter;
import jutils.StringUtils;

import optionmodel.EquityOptionModelManager;

import trader.common.tag.Tags;

public class LegVolatility {
	public static final LegVolatility EMPTY = new LegVolatility(new double[0]);
	// Double.MAX_VALUE marks a leg without a volatility value.
	private final double[] values;
	private ExpiryFilter listeners;
	
	public int size() {
		return values.length;
	}
	
	public LegVolatility(Contract2 combo) {
		// Sized to the leg count only for a combo that OrderType accepts for leg volatility, with
		// every entry starting unset; any other contract gets a zero-length array.
		values = combo.isCombo() && OrderType.supportsLegVolatility(combo) ? new double[combo.legs().size()] : new double[0];
		for (int i = 0; i < values.length; ++i) {
			values[i] = Double.MAX_VALUE;
		}
	}

	public LegVolatility(ArString serializedValues) {
		this.values = new double[serializedValues.size()];
		for (int i = 0; i < values.length; ++i) {
			final double d = Double.parseDouble(serializedValues.get(i));
			// Serialized values are percentages: "35" is stored as 0.35, while the unset marker is
			// kept unscaled.
			values[i] = d == Double.MAX_VALUE ? Double.MAX_VALUE : d / 100.0;
		}
	}
	
	private LegVolatility(double[] values) {
		this.values = values;
	}
	
	public LegVolatility copy() {
		return withDefaults(this, null);
	}
	
	public static LegVolatility withDefaults(LegVolatility vol, ComboDefinition def) {
		if (vol == null) {
			return null;
		}
		double[] vals = StringUtils.copy(vol.values);
		// An empty array is padded to the definition's leg count, for example three unset entries
		// for a three-leg definition; a non-empty array is kept as copied, whatever its length.
		if (vals.length == 0 && (def != null && def.legCount() > 0)) {
			vals = new double[def.legCount()];
			Arrays.fill(vals, Double.MAX_VALUE);
		}
		return new LegVolatility(vals);
	}
	
	public static LegVolatility forOrderLegs(LegVolatility vol, Contract2 combo) {
		// Reuses vol unless it is null, or unless it belongs to a leg-volatility combo and its
		// size differs from the leg count; in those cases a fresh all-unset instance is returned.
		return (vol == null || (combo.isCombo() && OrderType.supportsLegVolatility(combo) && vol.values.length != combo.legs().size())) ? new LegVolatility(combo) : vol;
	}

	public double valueOr(int index, double alt) {
		double v = values[index]; 
		return v == Double.MAX_VALUE ? alt : v;
	}
	
	public double getValuePercent(int index, double defaultVolatility) {
		double v = valueOr(index, defaultVolatility);
		// A leg value of 0.25 gives 25.0, and an unset leg with default 0.3 gives 30.0; an unset
		// leg whose default is MAX_VALUE stays MAX_VALUE.
		return (v == Double.MAX_VALUE) ? Double.MAX_VALUE : v * 100.0;
	}
	
	public boolean allSet() {
		for (int i = 0; i < values.length; ++i) {
			if (values[i] == Double.MAX_VALUE) {
				return false;
			}
		}
		return true;
	}

	public void setValue(int index, double vol) {
		setValueAndNotify(index, vol, -1);
	}

	public void setValueAndNotify(int index, double vol, long timeStamp) {
		values[index] = vol;
		notifyListeners(timeStamp);
	}
	
	public void copyFrom(LegVolatility sources, long timeStamp) {
		// A null source clears every leg and still notifies; a size mismatch only logs, leaving
		// both the values and the listeners untouched.
		if (sources == null) {
			reset();
			notifyListeners(timeStamp);
		} else if (sources.values.length != values.length) {
			StringUtils.logError("Unable to update leg volatility - size mismatch: expected="
					+ values.length + " received=" + sources.values.length);
		} else {
			for (int i = 0; i < values.length; ++i) {
				values[i] = sources.values[i];
			}
			notifyListeners(timeStamp);
		}
	}
	
	public void reset() {
		for (int i = 0; i < values.length; ++i) {
			values[i] = Double.MAX_VALUE;
		}		
	}

	public boolean hasValue() {
		for (int i = 0; i < values.length; ++i) {
			if (values[i] != Double.MAX_VALUE) {
				return true;
			}
		}
		return false;
	}

	public void fillUnset(double value) {
		for (int i = 0; i < values.length; ++i) {
			if (values[i] == Double.MAX_VALUE) {
				values[i] = value;
			}
		}
	}
	
	public String toHtml(char digitSeparator, double sharePriceBucketSize, double spreadEstimated, VolType volType, ComboDefinition definition) {
		final StringBuffer s = new StringBuffer();
		s.append("<html><table>");
		s.append("<tr><th>");
		s.append(Tags.LEG.getDisplayName());
		s.append("</th><th>");
		s.append(Tags.VOLATILITY.getDisplayName());
		s.append("</th></tr>");
		for (int i = 0; i < values.length; ++i) {
			// Unset legs show spreadEstimated instead; definition must have a leg for every index.
			final double vol = valueOr(i, spreadEstimated);
			final String expiryStr = Expiry2.format(vol, volType, Expiry2.getVolatilityFormat(false));
			s.append("<tr><td>");
			s.append(definition.getLeg(i).format(digitSeparator, sharePriceBucketSize));
			s.append("</td><td align=right><b>");
			s.append(expiryStr);
			s.append("</b></td></tr>");
		}
		s.append("</html></table>");
		return s.toString();
	}
	
	private void notifyListeners(long timeStamp) {
		if (timeStamp > 0 && listeners != null) {
			listeners.fire(new Long(timeStamp));
		}
	}

	// Rescales the set values when the volatility type changes; NONE on either side leaves them as they are.
	public void convert(final VolType currentType, VolType targetType, long timeStamp) {
		if (currentType == targetType) {
			return;
		}
		if (hasValue()) {
			for (int i = 0; i < size(); ++i) {
				double vol = valueOr(i, Double.MAX_VALUE);
				if (StringUtils.isValid(vol)) {
					if (targetType != VolType.NONE && currentType != VolType.NONE) {
						// With a DAILY current type the value is multiplied by
						// EquityOptionModelManager.volatilityFactor; with any other non-NONE type
						// it is divided by it. setValue itself does not notify.
						setValue(i, currentType == VolType.DAILY ? vol * EquityOptionModelManager.volatilityFactor : vol / EquityOptionModelManager.volatilityFactor);
					}
	 			}
			}
		}
		// Listeners are told once, after the loop, even when nothing was changed or either type is
		// NONE.
		notifyListeners(timeStamp);
	}
	
	public void addListener(LegVolatilityListener listener) {
		if (listeners == null) {
			listeners = new ExpiryFilter();
		}
		listeners.add(listener);
	}
	
	public void removeListener(LegVolatilityListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.remove(listener);
	}
}
