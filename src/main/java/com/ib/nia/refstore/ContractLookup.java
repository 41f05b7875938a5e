package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.DervContract;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.IndexContract;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.control.ControlBus;
import com.ib.nia.control.ControlChannel;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.control.message.BasketReqMessage;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the known contracts plus request bookkeeping. A contract ID is pending until add, reject,
 * remove or clearPending clears it, and stays rejected until add or remove.
 */
public class ContractLookup implements RefStoreListener {

	private static final String STORE_NAME = "NiaConStore";

	/**
	 * A list of all the contracts in this reference data store by its {@link ContractID}
	 */  
	private final Map<ContractID, Contract> contractsById = new HashMap<>();

	/**
	 * Futures grouped by the ID of their direct underlying
	 */
	private final Map<ContractID, Set<FutureContract>> futuresByUnderlying = new HashMap<>();

	/**
	 * Contracts for which a request was made and are currently pending delivery
	 */
	private final Set<ContractID> pendingRequests = new HashSet<>();

	/**
	 * Maps contract ID to the reason its request was rejected
	 */
	private final Map<ContractID, String> rejections = new HashMap<>();

	/**
	 * Maps a main index ID to the IDs of the index contracts that refer to it
	 */
	private final Map<ContractID, Set<ContractID>> indexMembers = new HashMap<>();

	/**
	 * Tracks all baskets known to this store
	 */
	private final BasketStore baskets;

	/** Subscriber of contract events from this store */
	private final RefDataStore listener;

	/** the messaging timestamp source */
	private final ControlChannel clock;

	/** downstream sender */
	private final ControlBus sender;


	public ContractLookup(ControlChannel clock, ControlBus sender, RefDataStore listener) {
		this.clock = clock;
		this.sender = sender;
		// The basket store checks completeness against this lookup, so it receives this instance.
		this.baskets = new BasketStore(this);
		this.listener = listener;
	}

	/**
	 * Adds a contract to this store
	 */
	public void add(Contract c) {
		LogWriter.Debug(this, "#### #### Adding contract #", c.getConid(), " to contract store");

		// An arriving contract clears any earlier pending state or rejection, so a later request
		// returns it directly.
		pendingRequests.remove(c.getConid());
		rejections.remove(c.getConid());

		if (isBasket(c)) {
			BasketContract basket = (BasketContract) c;
			// A zero cash quantity with no security legs means the definition lacks its legs. It
			// is requested in full, not indexed as a basket, but still stored by ID below.
			boolean unbundled = basket.getCashLeg().getQuantity() == 0;
			if (unbundled && basket.getSecurityLegNo() == 0)
				requestBasket(basket);
			else
				addBasket((BasketContract) c);
		}
		contractsById.put(c.getConid(), c);

		Contract cnt = c;
		// Walks the chain of direct underlyings. It ends at the first non-derivative, or at null
		// when an underlying is missing.
		while (cnt != null && cnt.isDerivative()) {
			Contract und = ((DervContract) cnt).getDirectUnderlying();
			if (und != null) {
				// record this future under its direct underlying
				if (cnt instanceof FutureContract) {
					ContractID cid = und.getConid();
					if (!futuresByUnderlying.containsKey(cid))
						futuresByUnderlying.put(cid, new HashSet<>());

					Set<FutureContract> futures = futuresByUnderlying.get(cid);
					// The listener fires only when the future is new to the set, so a repeated add
					// does not notify it twice.
					if (futures.add((FutureContract)cnt))
						listener.onFutureLoaded((FutureContract) cnt);
				}

				// request an underlying basket that is not yet in the basket store
				if (isBasket(und)) {
					BasketContract parent = baskets.get(und.getConid());
					if (parent == null)
						requestBasket((BasketContract) und);
				}

				// store a new underlying, otherwise link the derivative to the stored copy
				if (!contractsById.containsKey(und.getConid()))
					contractsById.put(und.getConid(), und);
				else {
					// Swaps in the already stored underlying so that all derivatives share one
					// instance. The walk then continues from that stored copy.
					und = contractsById.get(und.getConid());
					((DervContract)cnt).setUndContract(contractsById.get(und.getConid()));
				}
			}
			cnt = und;
		}

		// Index bookkeeping applies only when the chain ends at an index contract.
		if (cnt == null || cnt.getAssetType() != AssetType.IND)
			return;

		// For index contracts maintain a set that identifies the contract IDs
		// of all index contracts sharing the same main index
		ContractID index = ((IndexContract)cnt).getMainIndex();
		if (!ContractID.isValidConId(index))
			return;

		Set<ContractID> members = indexMembers.get(index);
		if (members == null) {
			members = new HashSet<>();
			indexMembers.put(index, members);
		}

		members.add(cnt.getConid());

		// request the main index contract
		request(index);
	}

	public void reject(ContractID cid, String reason) {
		pendingRequests.remove(cid);
		rejections.put(cid, reason);
	}

	public void addBasket(BasketContract basket) {
		// Stores the basket by ID, indexes its legs, then requests any legs not yet known.
		contractsById.put(basket.getConid(), basket);
		baskets.add(basket);
		requestLegsOf(basket);
	}

	/**
	 * Get the stored object associated with the given resolved ID, or null if no
	 * object is found
	 */
	public BasketContract getBasket(ContractID cid) {
		return baskets.get(cid);
	}


	/**
	 * Remove the contract associated with this ID from this store and send a
	 * remove request for it
	 */
	public Contract remove(ContractID cid) {
		LogWriter.Debug(this, "#### #### Removing contract #", cid, " from contract store");

		// Clears pending and rejection state even when the contract was not stored. The REMOVE
		// message is sent only if it was stored.
		pendingRequests.remove(cid);
		rejections.remove(cid);
		Contract c = contractsById.remove(cid);
		if (c != null) {
			switch (c.getAssetType()) {
			case FUT:
				Contract undContract = ((DervContract) c).getDirectUnderlying();
				if (undContract == null)
					break;
				ContractID und = undContract.getConid();
				Set<FutureContract> futures = futuresByUnderlying.get(und);
				if (futures == null)
					break;

				futures.remove(c);
				if (futures.isEmpty())
					futuresByUnderlying.remove(und);
				break;
			case BASKET:
				baskets.remove(cid);
				break;
			case IND:
				ContractID index = ((IndexContract) c).getMainIndex();
				if (!ContractID.isValidConId(index))
					break;

				Set<ContractID> members = indexMembers.get(index);
				if (members != null) {
					members.remove(c.getConid());
					if (members.isEmpty())
						indexMembers.remove(index);
				}
				break;
			default:
				break;
			}

			long ts = clock.now();
			ResourceQueryMessage msg = new ResourceQueryMessage<>(ts, this, Channel.AUTO, cid,
			                                                      ResourceQueryMsg.ResourceQueryType.CONTRACT,
			                                                      ResourceQueryMsg.SubscriptionType.REMOVE);
			sender.send(msg);
		}
		return c;
	}

	/** @return a copy of the set of {@link FutureContract}s recorded under {@code underlying} */
	public Set<FutureContract> getFutures(ContractID underlying) {
		// Returns a copy, and an empty set when nothing is recorded. Callers cannot change the
		// internal set.
		return new HashSet<>(Sets.notNull(futuresByUnderlying.get(underlying)));
	}

	/**
	 * Get the stored object associated with the given resolved ID, or null if no
	 * object is found
	 */
	public Contract get(ContractID cid) {
		return contractsById.get(cid);
	}

	public String getRejection(ContractID cid) {
		return rejections.get(cid);
	}

	public void clearPending(ContractID cid) {
		pendingRequests.remove(cid);
	}

	public void markPending(ContractID cid) {
		pendingRequests.add(cid);
	}

	private boolean isPending(ContractID cid) {
		return pendingRequests.contains(cid);
	}

	// ==========================================================================
	// = Requests

	/**
	 * Send a request for the specified basket unless it is already being
	 * requested or is already stored
	 */
	public void requestBasket(BasketContract basket) {
		ContractID cid = basket.getConid();
		// The basket is marked pending only after the request is sent. A stored basket is never
		// requested again.
		if (isPending(cid) || baskets.get(cid) != null)
			return;

		long ts = clock.now();
		BasketReqMessage msg = new BasketReqMessage(ts, this, basket);
		sender.send(msg);
		markPending(cid);
	}

	/**
	 * Send a request for this contract ID unless it's already being requested
	 * or has been previously rejected
	 */
	public Contract request(ContractID cid) {
		// Returns the stored contract. Null means it was rejected, is already pending, or a
		// request has just been sent.
		Contract c = get(cid);
		if (c != null)
			return c;

		String reason = rejections.get(cid);
		if (reason != null) {
			LogWriter.Debug(this, "#### Previously rejected contract #", cid, reason);
			return null;
		}

		if (isPending(cid)) {
			LogWriter.Debug(this, "#### Contract is already in request #", cid);
			return null;
		}

		long ts = clock.now();
		ResourceQueryMessage msg = new ResourceQueryMessage<>(ts, this, Channel.AUTO, cid,
		                                                      ResourceQueryMsg.ResourceQueryType.CONTRACT,
		                                                      ResourceQueryMsg.SubscriptionType.ADD);
		sender.send(msg);

		markPending(cid);
		return null;
	}

	/**
	 * Send a request for this basket's legs unless they are already being requested
	 * or have been previously rejected
	 */
	public void requestLegsOf(BasketContract basket) {
		for (int i = 0; i < basket.getSecurityLegNo(); ++i)
			request(basket.getSecurityLeg(i).getConid());
	}

	/**
	 * Returns true if this basket has been added to this store
	 */
	public boolean containsBasket(Contract basket) {
		return baskets.contains(basket);
	}

	@Override
	public String getName() {
		return STORE_NAME;
	}

	public void clear() {
		pendingRequests.clear();
		contractsById.clear();
		baskets.clear();
		rejections.clear();
		futuresByUnderlying.clear();
		indexMembers.clear();
	}

	public boolean hasAllLegs(BasketContract basket) {
		// Unlike BasketStore.allLegsPresent, this also requires the basket itself to be in the
		// basket store. A stored basket with no legs returns true.
		if (baskets.get(basket.getConid()) == null)
			return false;
		
		for (int i = 0; i < basket.getSecurityLegNo(); i++) {
			ContractID cid = basket.getSecurityLeg(i).getConid();
			if (get(cid) == null)
				return false;
		}

		return true;
	}

	private boolean isBasket(Contract c) {
		return c.getAssetType().equals(AssetType.BASKET);
	}

	public BasketStore getBaskets() {
		return baskets;
	}

	public Collection<Contract> getContracts() {
		// Returns a live view of the map values, so it reflects later adds and removes.
		return contractsById.values();
	}

	/** Same as remove. */
	public Contract removeContract(ContractID cid) {
		return remove(cid);
	}

	/** Same as get. */
	public Contract getContract(ContractID cid) {
		return get(cid);
	}

	/** Same as get: the stored contract, without requesting it. */
	public Contract findContract(ContractID cid) {
		return get(cid);
	}

	/** Same as add. */
	public void addContract(Contract c) {
		add(c);
	}

	/** Whether the store holds the composition of the basket. */
	public boolean hasComposition(BasketContract basket) {
		return containsBasket(basket);
	}

	/** The index from basket legs to the baskets holding them. */
	public BasketLegIndex getBasketIndex() {
		return new BasketLegIndex(baskets);
	}
}
