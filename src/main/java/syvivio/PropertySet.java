package syvivio;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Named properties of an order or of its type, e.g. "ALGO" for orders that carry algo parameters.
 */
public class PropertySet {

	private final Set<String> names;

	public PropertySet(Collection<String> names) {
		this.names = names == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(names));
	}

	public boolean contains(String name) {
		return names.contains(name);
	}

	@Override
	public String toString() {
		return names.toString();
	}
}
