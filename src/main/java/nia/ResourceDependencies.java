package nia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.IndexContract;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.env.Environment;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the resources the analytics of an environment depend on: which contracts failed and why,
 * and which indexes were resolved with their futures. Listeners are told of each outcome.
 */
class ResourceDependencies
{
	/** Told when a resource of an environment resolved or failed. */
	interface Listener
	{
		void onFailure(Environment env, ContractID contractId, String reason);

		void onIndexResolved(Environment env, IndexContract index);
	}

	private final Map<Key, String> failures = new ConcurrentHashMap<>();
	private final Map<Key, IndexContract> indexes = new ConcurrentHashMap<>();
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	/** The resource of the contract cannot be had in the environment. */
	void onFailure(Environment env, ContractID contractId, String reason)
	{
		LogWriter.Warn(this, "NIA: dependency failed", contractId, reason);
		failures.put(new Key(env, contractId), reason);
		for ( Listener l : listeners )
		{
			l.onFailure(env, contractId, reason);
		}
	}

	/** The index was resolved with its futures; an earlier failure of it is forgotten. */
	void onIndexResolved(Environment env, IndexContract index)
	{
		Key key = new Key(env, index.getConid());
		failures.remove(key);
		indexes.put(key, index);
		for ( Listener l : listeners )
		{
			l.onIndexResolved(env, index);
		}
	}

	/** Why the contract's resource failed; null when it did not. */
	String getFailure(Environment env, ContractID contractId)
	{
		return failures.get(new Key(env, contractId));
	}

	/** The resolved index of the id; null while it is not resolved. */
	IndexContract getResolvedIndex(Environment env, ContractID contractId)
	{
		return indexes.get(new Key(env, contractId));
	}

	void addListener(Listener listener)
	{
		listeners.add(listener);
	}

	void removeListener(Listener listener)
	{
		listeners.remove(listener);
	}

	private static final class Key
	{
		private final Environment env;
		private final ContractID contractId;

		Key(Environment env, ContractID contractId)
		{
			this.env = env;
			this.contractId = contractId;
		}

		@Override
		public boolean equals(Object o)
		{
			if ( !(o instanceof Key) ) return false;
			Key k = (Key) o;
			return k.env == env && Objects.equals(k.contractId, contractId);
		}

		@Override
		public int hashCode()
		{
			return System.identityHashCode(env) * 31 + Objects.hashCode(contractId);
		}
	}
}
