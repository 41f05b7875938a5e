/*
 * Carries a contract's set of model strikes with a label, written as
 * "<contract>#<label>#<count>#<strike>#...#" in ascending strike order. Parse reads the count
 * first and then exactly that many strikes.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class ModelStrikesMessage extends ContractMessage {
	private final SortedSet<Double> strikes;
	
	public ModelStrikesMessage(long sequence, RefStoreListener listener, ContractID contractId, String label, Set<Double> strikes) {
		super(sequence, listener, contractId, label);
		// Copying into a TreeSet sorts the strikes ascending and removes duplicates, independent
		// of later changes to the caller's set.
		this.strikes = new TreeSet<Double>(strikes);
	}
	
	@Override
	public MsgName name() {
		return MsgName.ModelStrikes;
	}
	
	public SortedSet<Double> getStrikes() {
		return strikes;
	}
	
	@Override
	public String payload() {
		StringBuilder sb = new StringBuilder();
		sb.append(getContractId().toString()).append("#");
		sb.append(getLabel()).append("#");
		// The count tells parse how many strikes follow; strikes 90.0 and 100.0 give
		// "...#2#90.0#100.0#".
		sb.append(strikes.size()).append("#");
		for (double s : strikes)
			sb.append(s).append("#");
		return sb.toString();
	}
	
	public static ModelStrikesMessage parse(String input, long sequenceNo, RefStoreListener listener) {	
		String[] parts = input.split("#");
		int currPartIdx=0;
		ContractID contractId = ContractID.valueOf(parts[currPartIdx++]);
		String label = parts[currPartIdx++];
		
		int numPoints = Integer.parseInt(parts[currPartIdx++]);
		// A HashSet is enough here because the constructor re-sorts into a TreeSet.
		Set<Double> strikes = new HashSet<Double>();

		for (int i = 0; i < numPoints; ++i) {
			double strike = Double.parseDouble(parts[currPartIdx++]);
			strikes.add(strike);
		}
		return new ModelStrikesMessage(sequenceNo, listener, contractId, label, strikes);
	}
}
