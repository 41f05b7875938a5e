package ia.termstruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * What a term structure shows: the expiries of its items, by their expiry key (yyyyMMdd), in
 * ascending order. The series of the structure are built on these items.
 */
public final class TermStructConfig {

	private final List<String> expiries;

	public TermStructConfig(Collection<String> expiries) {
		this.expiries = expiries == null ? Collections.emptyList()
				: Collections.unmodifiableList(new ArrayList<>(new TreeSet<>(expiries)));
	}

	/** The expiry keys of the items, ascending. */
	public List<String> getExpiries() {
		return expiries;
	}

	/** A config with the expiry added; this one when it is there already. */
	public TermStructConfig with(String expiry) {
		if (expiry == null || expiries.contains(expiry)) {
			return this;
		}
		List<String> more = new ArrayList<>(expiries);
		more.add(expiry);
		return new TermStructConfig(more);
	}

	@Override
	public String toString() {
		return "TermStructConfig" + expiries;
	}
}
