/*
 * A destroyable source that registers a callback for a key and returns a handle for it.
 */
package app.dependency;

import com.ib.jolt.util.Destroyable;

public interface DependencyProvider<K,V> extends Destroyable
{
	Destroyable subscribe( K key, Callback<K, V> listener);
}
