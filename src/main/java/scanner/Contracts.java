/*
 * Keeps a Vector of contracts plus a transient set of their int contract ids, so that id lookups
 * need not scan the list. The set is built only on the first call to containsContract or
 * containsContractId. After that, the add and insert overrides add the new ids to it. The remove,
 * set and retain overrides discard it instead, and the next lookup rebuilds it from the current
 * elements. All ids go through getContractIdAsInt, so both the index and the lookups work on the
 * value narrowed to int.
 */
package scanner;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * A list of contracts with a lazily built index of their contract ids.
 */
public class Contracts extends Vector<Contract> 
	implements ListOfXmlables <Contract>, DontObfuscate {
	
	public final static Contracts EMPTY = new Contracts();

	/**
	 * index of the contract ids of the elements, built on demand.
	 * see add(), removeAll()... etc. overriden methods keeping it in sync
	 */
	private transient Set <Integer> contractIds;
	
	@Override
    public Class<Contract> getElementClass() {
		return Contract.class;
	}
	
	@Override
	public String getElementName() {return null;}

	public Contracts() {
		super();
	}
	
	public Contracts(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * finds the first contract matching the contract id, legs and underlying
	 * @param contractId
	 * @param legs
	 * @param underlying
	 * @return the found contract or null
	 */
	public Contract findContract 
		(final int contractId, final String legs, final String underlying) {
		// A contract matches only if its int id, legs and underlying all match, checked in that
		// order. The first match in list order wins, and null is returned if no element matches.
		Contract res = null;
		for (Contract c : this) {
			if (contractId != c.getContractIdAsInt()) continue;
			if (!StringUtils.isEqual(legs, c.getLegs())) continue;
			if (!StringUtils.isEqual(underlying, c.getUnderComp())) continue;
			res = c;
			break;
		}
		return res;
	}
	
	public boolean containsContract(final Contract contract) {
		// Membership is decided by the int contract id alone, so a different contract that has the
		// same id, such as one with id 7 but other legs, counts as contained.
		this.rebuildIndex();
		return contractIds.contains(contract.getContractIdAsInt());
	}
	
	public boolean containsContractId(final int contractId) {
		this.rebuildIndex();
		return contractIds.contains(contractId);
	}
	
	private void rebuildIndex() {
		// A non-null set is taken as current, so every change to the list must either update the
		// set or reset it to null.
		if(contractIds!=null) return;
		
		contractIds = new HashSet<Integer>();
		for (Contract c : this) {
			contractIds.add(c.getContractIdAsInt());
		}
	}
	
	@Override
	public synchronized boolean add(Contract e) {
		final boolean res = super.add(e);
		// While the index is unbuilt there is nothing to keep in step; the new id is picked up
		// when the index is built later.
		if (contractIds == null) return res;
		contractIds.add(e.getContractIdAsInt());
		return res;
	}
	
	@Override
	public synchronized void insertElementAt(Contract e, int idx) {
		super.insertElementAt(e, idx);
		if (contractIds == null) return;
		contractIds.add(e.getContractIdAsInt());
	}

	@Override
	public synchronized boolean removeAll(Collection <?> collection)  {
		final boolean res = super.removeAll(collection);
		if (contractIds == null) return res;
		// The set cannot be edited here, because it does not record how many elements share an id.
		// For example, if two contracts have id 7 and one is removed, 7 must stay in the index, so
		// the set is dropped and rebuilt on the next lookup.
		this.contractIds = null;
		return res;
	}
	
	@Override
	public synchronized boolean removeElement(Object obj) {
		boolean res = super.removeElement(obj);
		if (res) {
			if(obj instanceof Contract) {
				if (contractIds == null) return res;
				// Another element may share the id, so the index is rebuilt on the next lookup.
				this.contractIds = null;
			}
		}
		return res;
	}
	
	@Override
	public synchronized void removeAllElements() {
		super.removeAllElements();
		if (contractIds == null) return;
		this.contractIds = null;
	}
	
	@Override
	public synchronized void removeRange(int arg0, int arg1) {
		super.removeRange(arg0, arg1);
		if (contractIds == null) return;
		this.contractIds = null;
	}
	
	@Override
	public synchronized Contract remove(int index) {
		final Contract res = super.remove(index);
		// The removed element's id may still belong to another element, so the index is reset
		// rather than edited.
		this.contractIds = null;
		return res;
	}
	
	@Override
	public synchronized void removeElementAt(int index) {
		super.removeElementAt(index);
		this.contractIds = null;
	}
	
	@Override
	public synchronized Contract set(int index, Contract element) {
		final Contract res = super.set(index, element);
		// The replaced contract's id may no longer be present, so the index is reset and rebuilt
		// on the next lookup.
		this.contractIds = null;
		return res;
	}
	
	@Override
	public synchronized void setElementAt(Contract obj, int index) {
		super.setElementAt(obj, index);
		this.contractIds = null;
	}
	
	@Override
	public synchronized boolean retainAll(Collection<?> collection) {
		final boolean res = super.retainAll(collection);
		this.contractIds = null;
		return res;
	}
	
	@Override
	public synchronized void addElement(Contract contract) {
		super.addElement(contract);
		if (contractIds == null) return;
		contractIds.add(contract.getContractIdAsInt());
	}
	
	@Override
	public synchronized boolean addAll(Collection<? extends Contract> c) {
		boolean res = super.addAll(c);
		if (contractIds == null) return res;
		// The ids are taken from the argument collection after the elements have been appended to
		// the list.
		for (Contract c2 : c) {
			this.contractIds.add(c2.getContractIdAsInt());
		}
		return res;
	}
	
	@Override
	public synchronized boolean addAll(int arg0, Collection<? extends Contract> c) {
		boolean res = super.addAll(arg0, c);
		if (contractIds == null) return res;
		for (Contract c2 : c) {
			this.contractIds.add(c2.getContractIdAsInt());
		}
		return res;
	}
	
	/**
	 * sets the rank of each contract to its index in this list
	 */
	public void renumberRanks() {
		// Ranks run from 0 to size minus one; for example, three contracts get ranks 0, 1 and 2,
		// which matches the index-based rank that setRank expects.
		for (int i = 0; i < this.size(); ++i) {
			this.get(i).setRank(i);
		}
	}
}
