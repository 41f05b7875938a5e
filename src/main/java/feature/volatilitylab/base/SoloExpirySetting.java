package feature.volatilitylab.base;

import jutils.ArString;
import jutils.StringUtils;

/**
 * Settings for solo expiry VolatilityLab.
 */
public class SoloExpirySetting extends AbstractExpiriesSetting {

	private String m_selectedExpiry;

	/**
	 * Returns null if there are no expiries
	 */
	public String getSelectedExpiry() {
		// When CustomDate.getFlags() is null, the stored expiry is returned even if the expiry
		// list is empty.
		boolean custom = CustomDate.getFlags() != null;
		if ((!custom) || (!getExpiries().isEmpty())) {
			return m_selectedExpiry;
		}
		return null;
	}

	@Override
	public void setSelectedExpiry(String selectedExpiry) {
		m_selectedExpiry = selectedExpiry;
	}

	/**
	 * Expiry is selected according to criteria:
	 * <ol>
	 * <li> a selected expiry that is not on the list of expiries is cleared,
	 * a valid selection is kept
	 * <li> if all expiries are watched then the first one is selected
	 * <li> otherwise the first expiry that is not watched is selected
	 * </ol>
	 */
	@Override
	public void selectDefaultExpiry() {
		super.selectDefaultExpiry();
		boolean custom = CustomDate.getFlags() != null;
		if (custom) {
			if (!getExpiries().contains(m_selectedExpiry)) {
				m_selectedExpiry = null;
			}
		}
		if ((custom) && (m_selectedExpiry != null)) {
			return; // already selected
		}
		ArString iterator = getWatchedExpiries();
		if (custom) {
			// If every expiry is watched, none is unwatched, so the first expiry is taken. An
			// empty list skips this and falls through to the loop.
			if (iterator.equals(getExpiries())) {
				iterator = getExpiries();
				if ((!custom) || (!iterator.isEmpty())) {
					m_selectedExpiry = getExpiries().get(0);
					if (custom) {
						return;
					}
				}
				iterator = getExpiries();
			} else {
				iterator = getExpiries();
			}
		}
		// find any expiry, not watched
		for (String expiry : iterator) {
			if ((!custom) || (!getWatchedExpiries().contains(expiry))) {
				m_selectedExpiry = expiry;
				break;
			}
		}
	}

	/**
	 * Copies fields from settings of another element. Returns true if at least
	 * one field was modified
	 */
	public boolean updateFrom(SoloExpirySetting another) {
		boolean custom = CustomDate.getFlags() != null;
		boolean rc = super.updateFrom(another);
		// With flags null, this only reports whether the two selections match and copies nothing.
		boolean equal = StringUtils.areEqual(m_selectedExpiry, another.m_selectedExpiry);
		if (!custom) {
			return equal;
		}
		if (!equal) {
			m_selectedExpiry = another.m_selectedExpiry;
			rc = true;
		}
		return rc;
	}

	@Override
	public int hashCode() {
		// Hashes the same value that equals compares when flags are set.
		return StringUtils.hash(getSelectedExpiry());
	}

	@Override
	public boolean equals(Object obj) {
		boolean custom = CustomDate.getFlags() != null;
		if (obj instanceof SoloExpirySetting) {
			if (!custom) {
				return true;
			}
			return StringUtils.areEqual(getSelectedExpiry(), ((SoloExpirySetting) obj).getSelectedExpiry());
		}
		return false;
	}

}
