package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a two-way index between baskets and their security legs. Every basket in baskets has
 * exactly one entry per leg in legParents.
 */
public class BasketStore{

	/**
	 * Maps basket leg to list of parent basket
	 */
	private final Map<ContractID, List<ContractID>> legParents = new HashMap<>();

	/**
	 * Maps composite basket ID to its contract
	 */
	private final Map<ContractID, BasketContract> baskets = new HashMap<>();	

	/**
	 * Where the legs of this contract are kept. Required for checking
	 * completeness
	 */
	private final ContractLookup contracts;

	public BasketStore(ContractLookup contracts){
		this.contracts = contracts;
	}


	/**
	 * Removing the old version first drops its leg links, so re-adding a basket never duplicates
	 * parents. A leg listed twice gets two links, and remove drops both.
	 */
	public void add(BasketContract basket) {
		ContractID bid = basket.getConid();	
		remove(bid);
		
		for (int j = 0; j < basket.getSecurityLegNo(); j++) {
			ContractID legId= basket.getSecurityLeg(j).getConid();
			addLink(bid, legId);				
		}	
		baskets.put(bid, basket);
	}


	/**
	 * Returns the removed basket, or null if it was absent. Leg lists are left in place even when
	 * they become empty.
	 */
	public BasketContract remove(ContractID bid) {
		BasketContract past = baskets.remove(bid);						
		if(null != past){			
			for (int j = 0; j < past.getSecurityLegNo(); j++) {
				ContractID legId= past.getSecurityLeg(j).getConid();
				removeLink(bid, legId);				
			}
		}		
		return past;
	}


	/**
	 * Get basket associated with contract
	 */
	public BasketContract get(ContractID contract) {
		return baskets.get(contract);
	}

	/**
	 * Get the # of baskets this contract is a leg of
	 */
	public int getBasketCount(ContractID legId) {
		// Once all of a leg's baskets are removed, the empty list remains, so this returns 0
		// through size() instead of the null branch.
		List<ContractID> baskets = legParents.get(legId);
		return baskets == null ? 0 : baskets.size();
	}

	/**
	 * Get the basket at 'basketIndex' among the baskets of leg 'legId'
	 */
	public BasketContract getBasketAt(ContractID legId, int basketIndex) {
		// Precondition: legId has at least one parent basket and basketIndex is below
		// getBasketCount. Otherwise this throws.
		ContractID pid = legParents.get(legId).get(basketIndex);
		return baskets.get(pid);
	}
	
	/**
	 * Get the list of baskets this contract is a leg of
	 */
	public ContractID[] getBasketIds(ContractID legId) {
		// Returns null for a leg never linked, but an empty array for one whose baskets were all
		// removed.
		List<ContractID> baskets = legParents.get(legId);
		return baskets == null ?
				null :
				baskets.toArray(new ContractID[baskets.size()]);
	}

	/**
	 * True if the specified contract is a basket present in this store
	 */
	public boolean contains(Contract contract) {
		return contract != null && baskets.get(contract.getConid()) != null;
	}

	/**
	 * Return true if this basket is complete i.e. if all of its legs are present
	 * in the contracts store that this {@code BasketStore} is connected to
	 */
	public boolean allLegsPresent(BasketContract basket) {
		// Checks only the connected contract store, not this basket store. A basket with no legs
		// counts as complete.
		for (int j = 0; j < basket.getSecurityLegNo(); j++) {
			ContractID cid = basket.getSecurityLeg(j).getConid();
			if (contracts.get(cid) == null)
				return false;
		}

		return true;
	}

	public void clear() {
		legParents.clear();
		baskets.clear();
	}

	
	/**
	 * Removes a single occurrence of bid. add and remove each loop over the same legs, so links
	 * stay balanced.
	 */
	private boolean removeLink(ContractID bid, ContractID cid) {
		List<ContractID> cnt = legParents.get(cid);
		return cnt != null && cnt.remove(bid);
	}
	
	private void addLink(ContractID bid, ContractID cid) {
		List<ContractID> baskets = legParents.get(cid);
		if (baskets == null) {
			baskets = new ArrayList<>();
			legParents.put(cid, baskets); 					
		}
		baskets.add(bid);	
	}

}
