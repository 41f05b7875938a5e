package syvivio;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The codes a session is permitted to use, e.g. the order type codes allowed for cash quantity
 * orders.
 */
public class PermissionSet {

	private final Set<String> codes;

	public PermissionSet(Collection<String> codes) {
		this.codes = codes == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(codes));
	}

	public boolean contains(String code) {
		return codes.contains(code);
	}

	/** Same as contains. */
	public boolean includes(String code) {
		return contains(code);
	}

	public boolean isEmpty() {
		return codes.isEmpty();
	}

	@Override
	public String toString() {
		return codes.toString();
	}
}
