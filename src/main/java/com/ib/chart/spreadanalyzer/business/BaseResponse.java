package com.ib.chart.spreadanalyzer.business;

import com.ib.chart.spreadanalyzer.SpreadParameters;

import com.ib.jolt.ref.time.Expiry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

import sollerex.BasicPositionIf;

/**
 * What requests and responses of the spread analyzer share: the contract analysed, its positions,
 * the expiry, the parameters, the underlying price it was computed at and the reference
 * (underlying) contract.
 */
public abstract class BaseResponse {
	private final Contract2 contract;
	private final List<BasicPositionIf> positions;
	private final double underlyingPrice;
	private Expiry expiry;
	private SpreadParameters parameters;
	private Contract2 referenceContract;
	/** The underlying whose price the response follows; set by subscribeUnderlying. */
	private Contract2 subscribedUnderlying;

	protected BaseResponse(Contract2 contract, List<BasicPositionIf> positions, double underlyingPrice) {
		this.contract = contract;
		this.positions = positions == null ? Collections.<BasicPositionIf>emptyList()
				: Collections.unmodifiableList(new ArrayList<>(positions));
		this.underlyingPrice = underlyingPrice;
	}

	/** A copy of the source's contract, positions, expiry and parameters. */
	protected BaseResponse(BaseResponse source) {
		this(source.contract, source.positions, source.underlyingPrice);
		this.expiry = source.expiry;
		this.parameters = source.parameters;
	}

	public Contract2 getContract() {
		return contract;
	}

	public List<BasicPositionIf> getPositions() {
		return positions;
	}

	public double getUnderlyingPrice() {
		return underlyingPrice;
	}

	public Expiry getExpiry() {
		return expiry;
	}

	protected void setExpiry(Expiry expiry) {
		this.expiry = expiry;
	}

	public SpreadParameters getParameters() {
		return parameters;
	}

	protected void setParameters(SpreadParameters parameters) {
		this.parameters = parameters;
	}

	public Contract2 getReferenceContract() {
		return referenceContract;
	}

	/** A new reference contract is also the underlying the response follows from then on. */
	protected void setReferenceContract(Contract2 referenceContract) {
		if (referenceContract == this.referenceContract) {
			return;
		}
		this.referenceContract = referenceContract;
		if (referenceContract != null) {
			subscribeUnderlying(referenceContract);
		}
	}

	/** Starts following the price of the underlying; subclasses ask for its price here. */
	protected void subscribeUnderlying(Contract2 contract) {
		subscribedUnderlying = contract;
	}

	/** The underlying followed, null before one was subscribed. */
	public Contract2 getSubscribedUnderlying() {
		return subscribedUnderlying;
	}

	static Contract2 referenceContractOf(BaseResponse response) {
		return response.referenceContract;
	}

	@Override
	public String toString() {
		return "contract=" + contract + ",positions=" + positions.size() + ",expiry=" + expiry
				+ ",underlyingPrice=" + underlyingPrice + ",reference=" + referenceContract;
	}
}
