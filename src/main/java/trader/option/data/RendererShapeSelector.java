package trader.option.data;

import java.util.Map;

/** A store of values by key, e.g. per-contract settings. */
public interface RendererShapeSelector<K, V>
{
	V get(K key);

	void put(K key, V value);

	/** All values by key. */
	Map<K, V> getMap();
}
