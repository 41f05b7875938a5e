package mivalia;

import java.util.Map;

/**
 * A map of entries keyed by their own key; its elements are looked up by tag name in the
 * package getPackageName returns.
 */
public interface ISimpleMap<K, V extends ISimpleMapElement<K>> extends Map<K, V> {

	default String getPackageName() {
		return getClass().getPackage().getName();
	}
}
