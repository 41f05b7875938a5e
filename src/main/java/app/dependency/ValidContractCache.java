/*
 * Caches a contract chain per contract id, loaded by an EcQuery and linked through getNext. On
 * publish it registers itself as instance listener on every contract of the chain. It also
 * records, per child id, the parent ids that reach it, so a child shared by several chains keeps
 * its listener until the last of them is removed. It tracks ids whose chains end in a usable
 * contract, which isValidContract reports, and keeps a separate set filled only through
 * addContract.
 */
package app.dependency;

import com.ib.jolt.ref.contract.ContractID;

import jalvatra.trading.PortfolioTableModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstanceListener;

import trader.common.factory.ContextHolder;

public class ValidContractCache extends MapDependencyCache<ContractID, Contract2> implements InstanceListener, ContextHolder
{
	private final Map<ContractID, HashSet<ContractID>> parentsByChild;
	private final Set<ContractID> validContracts;
	private final Set<ContractID> pendingContracts;
	private final ClientContext context;

	public ValidContractCache(ClientContext context)
	{
		parentsByChild = new HashMap<ContractID, HashSet<ContractID>>();
		validContracts = Collections.synchronizedSet(new HashSet<ContractID>());
		pendingContracts = Collections.synchronizedSet(new HashSet<ContractID>());
		this.context = context;
	}

	@Override
	public String getCacheName()
	{
		return "ValidEC";
	}

	@Override
	protected void load(ContractID contractId)
	{
		new EcQuery(this, contractId).send();
	}

	@Override
	protected synchronized List<Callback<ContractID, Contract2>> collectListeners(ContractID key, Contract2 value)
	{
		boolean debug = DependencyCache.isDebugMode();
		Contract2 contract = value;
		// Register as IC listener on all jclient.Contract2 in the chain
		contract.addInstanceListener(this);
		// Example: for a chain A to B to C, the loop registers on B and C, records B with parent A
		// and C with parent B, and takes B and C out of pendingContracts.
		while (contract.getNext() != null) {
			ContractID parentId = new ContractID(contract.getConid());
			contract = contract.getNext();
			ContractID childId = new ContractID(contract.getConid());

			HashSet<ContractID> parents = parentsByChild.get(childId);
			if (parents == null) {
				parents = new HashSet<ContractID>();
				parentsByChild.put(childId, parents);
			}
			if (debug) {
				parents.add(new ContractID(contract.getRootConid()));
				return super.collectListeners(key, value);
			}

			parents.add(parentId);
			contract.addInstanceListener(this);
			pendingContracts.remove(childId);
		}

		boolean usable = PortfolioTableModel.isUsable(contract);
		if (!debug && usable) {
			// The root conid of the last contract is recorded when that contract is usable.
			// isValidContract then answers true for that id, and EcQuery stops sending the query
			// again.
			pendingContracts.add(new ContractID(contract.getRootConid()));
		}
		return super.collectListeners(key, value);
	}

	public boolean isValidContract(ContractID id)
	{
		return pendingContracts.contains(id);
	}

	/** The contract loaded for the id, or null while it is not in the cache. */
	public Contract2 getContract(ContractID id)
	{
		return fetch(id);
	}

	public void addContract(ContractID id)
	{
		validContracts.add(id);
	}

	public boolean isAddedContract(ContractID id)
	{
		return validContracts.contains(id);
	}

	/**
	 * Called by unsubscribe when the key's last listener leaves, and undoes collectListeners. It
	 * unregisters from the head, then for each link removes the parent from the child's set,
	 * unregistering from the child only when no parent is left. A child with no recorded set is
	 * skipped.
	 */
	@Override
	protected synchronized Contract2 removeValue(ContractID key)
	{
		boolean debug = DependencyCache.isDebugMode();
		Contract2 removed = super.removeValue(key);
		Contract2 contract2 = removed;

		// Remove IC listener on all jclient.Contract2 in the chain
		if (!debug && contract2 != null) {
			contract2.removeInstanceListener(this);
			while (contract2.getNext() != null) {
				ContractID parentId = new ContractID(contract2.getConid());
				contract2 = contract2.getNext();
				ContractID childId = new ContractID(contract2.getConid());

				HashSet<ContractID> parentIDs = parentsByChild.get(childId);
				if (parentIDs == null) {
					continue;
				}
				parentIDs.remove(parentId);
				if (parentIDs.size() == 0) {
					contract2.removeInstanceListener(this);
					parentsByChild.remove(childId);
				}
			}
		}
		return removed;
	}

	@Override
	public ClientContext getContext()
	{
		return context;
	}

	static ClientContext getClientContext(ValidContractCache cache)
	{
		return cache.context;
	}
}
