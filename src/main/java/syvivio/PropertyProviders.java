/*
 * Holds the session's property providers in a concurrent map by name, seeded with a default that
 * turns an order's algo attribute for a key into property names; lookups of unregistered names
 * fall back to that default.
 */
package syvivio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Order;

import norrivio.algo.AlgoAttribute;

/**
 * The property providers of the session by name. The default one reads the properties of an
 * order's algo parameter from its definition, together with the order's own properties.
 */
public class PropertyProviders {
	public static final String DEFAULT = "default";

	private final Map<String, PropertyProvider> providers = new ConcurrentHashMap<>();

	public PropertyProviders() {
		providers.put(DEFAULT, PropertyProviders::algoProperties);
	}

	public PropertyProvider getDefault() {
		return providers.get(DEFAULT);
	}

	public PropertyProvider get(String name) {
		PropertyProvider p = providers.get(name);
		// Registering under DEFAULT replaces the fallback too.
		return p != null ? p : getDefault();
	}

	public void register(String name, PropertyProvider provider) {
		// Null names or providers are dropped, since the concurrent map rejects nulls.
		if (name != null && provider != null)
			providers.put(name, provider);
	}

	private static PropertySet algoProperties(Order order, String key) {
		List<String> names = new ArrayList<>();
		// A null order yields an empty set.
		if (order == null)
			return new PropertySet(names);
		AlgoAttribute attribute = key == null ? null : order.getAlgoAttributeMap().get(key);
		if (attribute != null) {
			names.add("ALGO");
			if (attribute.isRequired())
				names.add("REQUIRED");
			if (attribute.isHidden())
				names.add("HIDDEN");
			if (attribute.isUserDefined())
				names.add("USERDEFINED");
			if (attribute.hasChoices())
				names.add("CHOICES");
		}
		// "ALGO" may be added twice; the set keeps one, so a required attribute on an algo order
		// gives [ALGO, REQUIRED].
		names.add(order.isAlgo() ? "ALGO" : "PLAIN");
		return new PropertySet(names);
	}
}
