package feature.volatilitylab.skew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

import jutils.CalendarDate;

/**
 * The options of one expiry a skew curve is drawn for: the name of the curve's series, the expiry
 * date and the options quoted for it. Groups are equal when their names are.
 */
final class ExpiryGroup {
	private final String name;
	private final CalendarDate expiry;
	private final List<Contract2> options;

	ExpiryGroup(String name, CalendarDate expiry, List<Contract2> options) {
		this.name = name;
		this.expiry = expiry;
		this.options = options == null ? Collections.<Contract2>emptyList()
				: Collections.unmodifiableList(new ArrayList<Contract2>(options));
	}

	/** The name of the series the group's points go to. */
	public String getName() {
		return name;
	}

	/** The expiry date of the group's options. */
	public CalendarDate getExpiry() {
		return expiry;
	}

	/** The options of the expiry. */
	public List<Contract2> getOptions() {
		return options;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ExpiryGroup && name.equals(((ExpiryGroup) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name + " " + expiry;
	}
}
