/*
 * Holds one class group's name, base contract, contracts and scenario groups as read-only copies,
 * and constructing it links each scenario group back to it.
 */
package com.ib.risknav.odm.briefmargin.impl;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.risknav.odm.briefmargin.ClassGroup;
import com.ib.risknav.odm.briefmargin.ScenarioGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A class group as parsed from a margin report; its scenario groups are linked back to it.
 */
final class ClassGroupImpl implements ClassGroup {
	private final String name;
	private final ContractID baseContractId;
	private final List<ContractID> contracts;
	private final List<ScenarioGroup> groups;

	ClassGroupImpl(String name, ContractID baseContractId, Collection<ContractID> contracts, Collection<ScenarioGroupImpl> groups) {
		this.name = name;
		this.baseContractId = baseContractId;
		// Copying means later changes to the caller's collections do not show here, and wrapping
		// stops callers from changing these lists.
		this.contracts = Collections.unmodifiableList(new ArrayList<>(contracts));
		this.groups = Collections.unmodifiableList(new ArrayList<ScenarioGroup>(groups));
		for (ScenarioGroupImpl group : groups) {
			// This runs after every field is set, so a group that reads its class group back sees
			// it filled in.
			group.setClassGroup(this);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ContractID getBaseContractId() {
		return baseContractId;
	}

	@Override
	public Collection<ContractID> getContratcs() {
		return contracts;
	}

	@Override
	public Collection<ScenarioGroup> getGroups() {
		return groups;
	}

	@Override
	public String toString() {
		return "ClassGroup [" + name + " | " + baseContractId + " | " + contracts.size() + " contracts | " + groups.size() + " groups]";
	}
}
