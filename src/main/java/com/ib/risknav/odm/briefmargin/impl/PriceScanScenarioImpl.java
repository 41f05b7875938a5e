package com.ib.risknav.odm.briefmargin.impl;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.risknav.odm.briefmargin.PriceScanScenario;
import com.ib.risknav.odm.briefmargin.Scenario;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.stream.DoubleStream;

/**
 * Implementation of the {@link PriceScanScenario} Interface
 * 
 */
final class PriceScanScenarioImpl extends AbstractList<Double> implements PriceScanScenario{

	private final ContractID conid;
	private final Integer scenarioId;
	private final double[] values;
	private final Scenario scenario;
	
	/**
	 * The new instance registers itself with sc, which must be a ScenarioImpl.
	 */
	PriceScanScenarioImpl(ContractID id, Integer scenarioId, Scenario sc, double[] v) {
		this.scenarioId = scenarioId;
		this.conid = id;
		// The array is kept, not copied, so sorting in place also reorders the caller's array.
		this.values = (v == null) ? new double[0] : v;
		this.scenario = sc;
		((ScenarioImpl)sc).addPriceScan(this);
	}
	
	@Override
	public ContractID getConid() {
		return this.conid;
	}

	@Override
	public Integer getScenarioId() {
		return this.scenarioId;
	}

	@Override
	public Scenario getScenario() {
		return this.scenario;
	}
	
	@Override
	public DoubleStream asStream() {
		return Arrays.stream(this.values);
	}
	
	@Override
	public Double get(int i) {
		// An index past the end returns null instead of throwing; a negative index still throws.
		return (i < size()) ? Double.valueOf(this.values[i]) : null;
	}

	@Override
	public double asDouble(int i) {
		return this.values[i];
	}

	@Override
	public int size() {
		return this.values.length;
	}
	
	@Override
	public String toString() {
		return "PS [" + this.conid + "|" + this.getScenarioId() + "|" + this.values.length + "]";
	}
	
	/**
	 * Sorts the values ascending.
	 * @return the permutation performed, or null if the values were already in order
	 */
	int[] computePermutation() {
		// Pairs each value with its original index so the sort can report where each value came
		// from.
		final RankedValue[] sorted = new RankedValue[this.values.length];
		for (int i = 0, n = sorted.length; i < n; i++) {
			sorted[i] = new RankedValue(this.values[i], i);
		}
		Arrays.sort(sorted);
		final int[] permutation = new int[sorted.length];
        boolean isPermuation = true;
        for (int i = 0, n = sorted.length; i < n; i++) {
            // permutation[i] is the old index of the value now at i, e.g. [3,1,2] sorts to [1,2,3]
            // with permutation [1,2,0].
            permutation[i] = RankedValue.getIndex(sorted[i]);
            this.values[i] = RankedValue.getValue(sorted[i]);
            if (isPermuation) {
                if (i != permutation[i]) {
                    isPermuation = false;
                }
            }
        }
        // The identity permutation is reported as null, so callers can skip reordering.
        if (isPermuation) return null;
        return permutation;
	}

	/**
	 * Applies a certain permutation
	 */
	void applyPermutation(int[] perm) {
		// The copy is needed because writing into values while reading from it would read entries
		// already overwritten.
		double[] original = Arrays.copyOf(this.values, this.values.length);
		// Assume j, ix unique index into arrays 'values' and 'perm' respectfully
		// arrays 'original' and 'perm' should have the same size
		// original[j] => values[ix]
		// perm is permutation {0, 1, 2, ..., N-1} in some sequence
		for (int ix = 0, n = perm.length; ix < n; ix++) {
			// Position ix takes the value from old position perm[ix], e.g. [a,b,c] with [1,2,0]
			// becomes [b,c,a].
			this.values[ix] = original[perm[ix]];
		}
	}

}
