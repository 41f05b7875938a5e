package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps a fixed conid list and, separately, the set of conids actually subscribed.
 */
public abstract class ConidSubscriptionService extends Subscriber
   implements ConidListener {
    private final List<ContractID>   conids;
    /**
     * A TreeSet keeps natural order and rejects duplicates, so ContractID must be comparable.
     */
    private final Set<ContractID> subscribedConids = new TreeSet<>();

    /**
     * The input is copied, so later changes to the caller's collection do not show here. A null
     * collection throws, and duplicates are kept.
     */
    public ConidSubscriptionService( Collection<ContractID> conids ) {
        //  copy incoming collection
        this.conids = Collections.unmodifiableList( new ArrayList<>(conids) );
    }

    public ConidSubscriptionService( ContractID conid ) {
        conids = Collections.singletonList( conid );
    }

    @Deprecated
    public ConidSubscriptionService() {
        conids = Collections.emptyList();
    }

    @Override
    public void onConidSubscribed( Collection<ContractID> conids ) {
        LogWriter.Debug( this, "onConidSubscribed", conids );
    }

    @Override
    public void onConidRemoved( Collection<ContractID> conids ) {
        LogWriter.Debug( this, "onConidRemoved", conids );
    }

    @Override
    public void onContractRejected( ContractID rejectedConid, String reason ) {
        LogWriter.Debug( this, "contract rejected", rejectedConid, reason );
    }

    @Override
    public Collection<ContractID> getConids() {
        return  conids;  // it is already unmodifiable
    }

    /**
     * This will add the conid to {@link #subscribedConids} unless this subscriber is active.
     * In test mode nothing is added and the active flag is returned.
     *
     * @param conid the conid to add
     * @return true if conid added to {@link #subscribedConids}, false otherwise.
     */
    public final boolean subscribe(ContractID conid) {
        if( Subscriber.isTestMode() ) {
            return isActive();
        }
        // A duplicate conid returns false and changes nothing. While active, no conid is ever
        // added.
        if( isActive() || !subscribedConids.add( conid ) ) return false;
        return true;
    }

	/**
	 * This will remove the conid from {@link #subscribedConids}.
	 *
	 * @param conid the conid to remove
	 */
	public final void unsubscribe( ContractID conid ) {
		// Removing an absent conid does nothing. Unlike subscribe, this also acts in test mode.
		subscribedConids.remove(  conid );
	}

}
