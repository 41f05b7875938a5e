package feature.market;

import java.util.List;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * Pairs a value with the text shown for it; toString returns the label, so lists and combo boxes
 * display the label rather than the value.
 */
public class LabeledValue<V> {
	private final V value;
	private final String label;
	
	public V getValue() {
		return value;
	}
	public String getLabel() {
		return label;
	}

	public String label() {
		return label;
	}

	public LabeledValue(V value, String label) {
		this.value = value;
		this.label = label;
	}
	
	@Override public String toString() {
		return getLabel();
	}
	
	/**
	 * Doubles are compared within maxRelativeError, and Quantities likewise when this value is
	 * also a Quantity; anything else falls back to safeEquals.
	 */
	@SuppressWarnings({ "unchecked"})
	public boolean matches(V other, double maxRelativeError) {
		if (other instanceof Double) {
			return StringUtils.nearlyEqual(((Double)value), ((Double)other), maxRelativeError);
		} else if (other instanceof Quantity) {
			if (value instanceof Quantity) {
				return ((Quantity)value).nearlyEquals(((Quantity)other), maxRelativeError);
			} else {
			  return StringUtils.safeEquals(value, other);
			}
		} else {
		  return StringUtils.safeEquals(value, other);
		}
	}
	
	/**
	 * Positive when this value is above the other. A non-Double gives MAX_VALUE, which never beats
	 * the starting bestDistance and, once negated, is never positive, so such entries are never
	 * picked.
	 */
	@SuppressWarnings("unchecked")
	private double distance(V other) {
		if (other instanceof Double) {
			return ((Double)value) - ((Double)other);
		} else {
			return Double.MAX_VALUE;
		}
	}
	
	public static <V> V findNext(List<LabeledValue<V>> values, V currentValue, double maxRelativeError) {
		return findNextWithin(values, currentValue, false, maxRelativeError);
	}
	
	/**
	 * A match on the last element gives no result and the scan goes on. With alsoLookWithin the
	 * nearest value strictly above is taken: for 1, 2, 5 and current 3 the result is 5. Returns
	 * null when nothing qualifies.
	 */
	public static <V> V findNextWithin(List<LabeledValue<V>> values, V currentValue, boolean alsoLookWithin, double maxRelativeError) {
		V best = null;
		double bestDistance = Double.MAX_VALUE;
		
		for (int i = 0; i < values.size(); i++) {
			LabeledValue<V> candidate = values.get(i);
			// an exact match returns the element that follows it
			if (candidate.matches(currentValue, maxRelativeError) && i+1 < values.size()) {
				return values.get(i+1).getValue();
			}
			boolean isNextCandidate = alsoLookWithin;
				
			if (isNextCandidate) {
				double distance = candidate.distance(currentValue);
				if (distance > 0) {
					if (distance < bestDistance) {
						bestDistance = distance;
						best = candidate.getValue();
					}
				}
			}
		}
		return best;
	}
	
	public static <V> V findPrevious(List<LabeledValue<V>> values, V currentValue, double maxRelativeError) {
		return findPreviousWithin(values, currentValue, false, maxRelativeError);
	}
	
	/**
	 * Distance is negated, so the nearest value strictly below wins: for 1, 2, 5 and current 3 the
	 * result is 2. A match on the first element returns null.
	 */
	public static <V> V findPreviousWithin(List<LabeledValue<V>> values, V currentValue, boolean alsoLookWithin, double maxRelativeError) {
		V best = null;
		double bestDistance = Double.MAX_VALUE;
		
		for (int i = 0; i < values.size(); i++) {
			LabeledValue<V> candidate = values.get(i);
			// an exact match returns the element before it; a match on the first element ends the search
			if (candidate.matches(currentValue, maxRelativeError)) {
				if (i > 0) {
					return values.get(i-1).getValue();
				}
				break;
			}
			boolean isNextCandidate = alsoLookWithin;
			
			if (isNextCandidate) {
				double distance = - candidate.distance(currentValue);
				if (distance > 0) {
					if (distance < bestDistance) {
						bestDistance = distance;
						best = candidate.getValue();
					}
				}
			}
		}
		return best;
	}

	/** Relative error within which a size counts as one of the choices. */
	private static final double SIZE_MATCH_ERROR = 1e-9;

	/**
	 * The size choice after the current size: the next entry when the size is one of the choices,
	 * otherwise the nearest choice above it. Past the last choice a limited list ends (null) and an
	 * unlimited one goes on by the step.
	 */
	public static Quantity findNextLimited(List<LabeledValue<Quantity>> values, Quantity current, boolean limited, double step) {
		Quantity best = null;
		for (int i = 0; i < values.size(); i++) {
			Quantity candidate = values.get(i).getValue();
			if (values.get(i).matches(current, SIZE_MATCH_ERROR)) {
				if (i + 1 < values.size()) {
					return values.get(i + 1).getValue();
				}
				best = null;
				break;
			}
			if (Quantity.isValid(current) && Quantity.compare(candidate, current) > 0
					&& (best == null || Quantity.compare(candidate, best) < 0)) {
				best = candidate;
			}
		}
		if (best != null || limited || !Quantity.isValid(current) || !(step > 0)) {
			return best;
		}
		return current.add(step);
	}

	/**
	 * The size choice before the current size, the mirror of findNextLimited; stepping below zero
	 * ends the list (null).
	 */
	public static Quantity findPreviousLimited(List<LabeledValue<Quantity>> values, Quantity current, boolean limited, double step) {
		Quantity best = null;
		for (int i = 0; i < values.size(); i++) {
			Quantity candidate = values.get(i).getValue();
			if (values.get(i).matches(current, SIZE_MATCH_ERROR)) {
				if (i > 0) {
					return values.get(i - 1).getValue();
				}
				best = null;
				break;
			}
			if (Quantity.isValid(current) && Quantity.compare(candidate, current) < 0
					&& (best == null || Quantity.compare(candidate, best) > 0)) {
				best = candidate;
			}
		}
		if (best != null || limited || !Quantity.isValid(current) || !(step > 0)) {
			return best;
		}
		Quantity previous = current.add(-step);
		return Quantity.isPositive(previous) ? previous : null;
	}
}
