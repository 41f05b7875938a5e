/*
 * Carries a subscriber's request for one contract or a group of contracts, with a snapshot flag,
 * and converts it to and from "<ids>#<snapshot>#<subscriber>". Contract IDs in the first field are
 * joined by '@'. Parsing cannot tell a single contract from a one-element set, so create turns any
 * one-element set back into the single-contract form.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.service.Subscriber;

import java.text.ParseException;
import java.util.LinkedHashSet;
import java.util.Set;

public class ConidGroupMessage extends QueueMessage {
	private final boolean		snapshot;
	/**
	 * Each constructor sets exactly one of contractId and contractSet and leaves the other null;
	 * payload uses a null contractId to choose set form.
	 */
	private final ContractID	contractId;
	private final Set<ContractID>  contractSet;
	private final Subscriber   service;
	
	public ConidGroupMessage(long sequence, RefStoreListener listener, ContractID contractId, Subscriber subscriptionEntity, boolean snapshot) {
		super(sequence, listener);
		
		this.contractId = contractId;
		this.service = subscriptionEntity;
		this.snapshot = snapshot;
		this.contractSet = null;
	}
	
	public ConidGroupMessage(long sequence, RefStoreListener listener, Set<ContractID> contiractSet, Subscriber subscriptionEntity, boolean snapshot) 	{
		super(sequence, listener);
		this.contractId = null;
		this.service = subscriptionEntity;
		this.snapshot = snapshot;
		this.contractSet = contiractSet;
	}

	public ContractID getContractId() {
		return contractId;
	}

	public Set<ContractID> getContractSet() {
		return contractSet;
	}

	public boolean isSnapshot() {
		return snapshot;
	}

	public Subscriber getService() {
		return service;
	}
	@Override
	public MsgName name() {
		return MsgName.ConidGrp;
	}
	@Override
	public String payload() 	{
		StringBuilder sb = new StringBuilder();
		
		// A single contract is written as its ID alone, which reads back the same as a one-element
		// set.
		String tmptext =  this.contractId == null ? serializeSet() : contractId.toString();
		sb.append(tmptext).append("#");
		
		sb.append(snapshot).append("#");
		sb.append(service.serialize());
		
		return sb.toString();
	}
	
	private String serializeSet() 	{
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// Puts '@' between elements with none trailing, so three IDs 1, 2, 3 give "1@2@3".
		for (ContractID elem : this.contractSet) {
			if (!first)
				sb.append("@");
			else
				first = false;
			sb.append(elem.toString());
		}
		
		return sb.toString();
	}

	public static ConidGroupMessage parse(String payload, long messageNo, RefStoreListener listener) throws ParseException
	{
		String[] parts = payload.split( "#");
		
		String[] idsParts = parts[0].split("@");
		// LinkedHashSet keeps the payload order of the IDs and drops any repeated ID.
		Set<ContractID> contractSet = new LinkedHashSet<>();
		for (String elem : idsParts) {
			contractSet.add(ContractID.valueOf(elem));
		}

		return create(messageNo, listener, contractSet, Boolean.valueOf(parts[1]), Subscriber.deserialize(parts[2]));
	}
	
	private static ConidGroupMessage create(long sequence, RefStoreListener listener,
			Set<ContractID> contractSet, Boolean snapshot, Subscriber subscriptionEntity) {
		
		// Only a set of exactly one element becomes the single-contract form; every other size
		// keeps the set form.
		if (contractSet.size() != 1) {
			return new ConidGroupMessage(sequence, listener, contractSet, subscriptionEntity, snapshot);
		}
		ContractID contractId = contractSet.iterator().next();
		return new ConidGroupMessage(sequence, listener, contractId, subscriptionEntity, snapshot);
	}
}
