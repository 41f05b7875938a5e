/*
 * Carries a yield for one contract through the message queue, either as a single rate or as a full
 * InterestRate curve, and converts it to and from a '#'-separated text form. payload writes the
 * contract and the encoded curve, and parse reads that form back into an equivalent message.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.nia.control.RefStoreListener;

public class InterestRequestMessage extends QueueMessage {
	/**
	 * Kept in step with yieldCurve: it is the curve's rate at index 0, or 0 when the curve is
	 * null.
	 */
	private final Double yieldValue;
	private final ContractID contract;
	private final InterestRate yieldCurve;

	public InterestRequestMessage(long sequenceNo, RefStoreListener listener, 
			ContractID contract, Double yieldValue) {
		super(sequenceNo, listener);
		this.contract = contract;
		this.yieldValue = yieldValue;
		// A single yield is stored as a curve with only index 0 set, so payload can always encode
		// a curve.
		this.yieldCurve = new InterestRate();
		this.yieldCurve.setRate(0, yieldValue);
	}
	
	public InterestRequestMessage(long sequenceNo, RefStoreListener listener, 
			ContractID contract, InterestRate yieldCurve) {
		super(sequenceNo, listener);
		this.contract = contract;
		this.yieldCurve = yieldCurve;
		// With no curve the yield falls back to 0; a curve whose rate at index 0 is 0.05 gives
		// 0.05.
		this.yieldValue = yieldCurve != null ? yieldCurve.getRate(0) : 0.;
	}

	@Override
	public MsgName name() {
		return MsgName.UnderlyingYield;
	}

	@Override
	public String payload() {
		StringBuilder sb = new StringBuilder();
		// Each field ends with '#', and String.split drops the trailing empty piece, so parse sees
		// two fields; an encoded curve must not contain '#'.
		sb.append(contract.toString()).append("#");
		if (yieldCurve != null) {
			sb.append(yieldCurve.encode()).append("#");
		} else {
			// parse maps the text "null" back to a null curve.
			sb.append("null").append("#");
		}
		return sb.toString();
	}
	
	public Double getYieldValue() {
		return yieldValue;
	}
	
	public InterestRate getYieldCurve() {
		return yieldCurve;
	}
	
	public ContractID getContract() {
		return contract;
	}
	
	public static InterestRequestMessage parse(String str, long seqNo, RefStoreListener listener) {
		String[] fields = str.split("#");
		int indx = 0;
		ContractID contract = ContractID.valueOf(fields[indx++]);
		// A plain number is taken as a single yield. The text "null" restores a null curve; anything
		// else Double.valueOf rejects is decoded as an encoded InterestRate, which is the form payload() writes.
		try {
			Double yieldValue = Double.valueOf(fields[indx]);
			return new InterestRequestMessage(seqNo, listener, contract, yieldValue);
		} catch (NumberFormatException e) {
			InterestRate yieldCurve = "null".equals(fields[indx]) ? null : InterestRate.decode(fields[indx]);
			return new InterestRequestMessage(seqNo, listener, contract, yieldCurve);
		}
	}

}
