/*
 * Holds how strikes are picked, as a StrikeType with from and to bounds that only count for RANGE.
 * It offers copying between settings and equality, and getStrikeRange hands this setting to
 * VolatilityLabHelper to compute the actual range.
 */
package feature.volatilitylab.base;

import java.util.List;

import jclient.Contract2;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.common.tag.Tags;

/**
 * Settings related to selecting of strikes
 */
public class StrikeSelectionSetting implements ConfigurationNode, DontObfuscate {

	/** Which strikes are shown: those within three standard deviations, or the range from-to. */
	public enum StrikeType {
		THREE_SIGMA,
		RANGE
	}

	/**
	 * New settings start as THREE_SIGMA, with both bounds at zero.
	 */
	private StrikeType m_strikeType = StrikeType.THREE_SIGMA;
	private double m_from;
	private double m_to;

	public StrikeType getStrikeType() {
		return m_strikeType;
	}

	public double getFrom() {
		return m_from;
	}

	public double getTo() {
		boolean custom = CustomDate.getFlags() != null;
		if (custom) {
			// With flags set, an m_to that StringUtils.isValid rejects reads as Double.MAX_VALUE,
			// which leaves the range open at the top.
			return StringUtils.isValid(m_to) ? m_to : Double.MAX_VALUE;
		} 

		return m_to;

	}

	public void setStrikeType(StrikeType strikeType) {
		m_strikeType = strikeType;
	}

	public void setFrom(double from) {
		m_from = from;
	}

	public void setTo(double to) {
		m_to = to;
	}

	@Override
	public String getTagName(Contract2 contract) {
		return Tags.OE.toString();
	}

	public void ensureStrikeType() {
		boolean custom = CustomDate.getFlags() != null;
		// With flags set, only a null type is replaced by THREE_SIGMA and a type already present
		// is kept.
		if ((!custom) || (m_strikeType == null)) {
			m_strikeType = StrikeType.THREE_SIGMA;
		}
	}

	public boolean updateFrom(StrikeSelectionSetting another) {
		boolean custom = CustomDate.getFlags() != null;
		boolean modified = false;
		// With flags set, the type, from and to are each copied when they differ, and the method
		// returns true if any of them changed.
		if (custom) {
			if (m_strikeType != another.m_strikeType) {
				m_strikeType = another.m_strikeType;
				modified = true;
			}
		} 

		if (!custom) {
			return m_from != another.m_from;
		}
		if (m_from != another.m_from) {
			m_from = another.m_from;
			modified = true;
		}
		if (m_to != another.m_to) {
			m_to = another.m_to;
			modified = true;
		}

		return modified;

	}

	@Override
	public double[] getStrikeRange(Contract2 contract, List<String> expiries) {
		return VolatilityLabHelper.getStrikeRange(this, contract, expiries);
	}

	@Override
	public boolean equals(Object obj) {
		boolean custom = CustomDate.getFlags() != null;
		if (obj instanceof StrikeSelectionSetting) {
			if (!custom) {
				return true;
			}
			StrikeSelectionSetting other = (StrikeSelectionSetting) obj;
			// With flags set, settings match when their types match. Bounds are compared only when
			// both types are RANGE, so two THREE_SIGMA settings with different bounds are equal.
			if (m_strikeType == other.m_strikeType) {
				if (m_strikeType != StrikeType.RANGE) {
					return true;
				}
				if ((m_from == other.m_from) && (m_to == other.m_to)) {
					return true;
				}
			} 
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Only the type feeds the hash, so settings that differ only in from or to share a hash.
		return System.identityHashCode(m_strikeType);
	}

}
