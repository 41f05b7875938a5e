/*
 * Holds one mutable basket leg: a contract, its quantity and a description. A new leg starts with
 * the invalid contract ID, zero quantity and an empty description until a contract is set. Its
 * text form is the quantity, formatted with the application's number format, followed by the
 * description, and it is empty while the contract is invalid.
 */
package com.ib.nia.omed.model.basket;

import com.ib.jolt.ref.contract.BasketCompositionIf.SecLegIf;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.omed.Messages;

import java.text.NumberFormat;

public class BasketLeg implements SecLegIf {
	/**
	 * Each leg fetches its own format from the Messages settings when it is constructed.
	 */
	private final NumberFormat quantityFormat = Messages.getInstance().getSettings().getNumberFormat();
	private Double quantity = 0d;
	private ContractID conid = ContractID.INVALID_CONID;
	private String description = "";
	
	public BasketLeg() {
		
	}
	
	public BasketLeg(ContractID conid, Double quantity, String description) {
		this.conid = conid;
		this.quantity = quantity;
		this.description = description;
	}
	
	@Override
	public Double getQuantity() {
		return quantity;
	}

	@Override
	public ContractID getConid() {
		return conid;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setQuantity(Double newQuantity) {
		this.quantity = newQuantity;
	}
	
	/**
	 * Contract and description change together so the text from toString stays consistent.
	 */
	public void setContract(ContractID conid, String description) {
		this.conid = conid;
		this.description = description;
	}
	
	@Override
	public String toString() {
		if(!conid.equals(ContractID.INVALID_CONID)) {
			return quantityFormat.format(quantity) + " " + description;
		}
		else {
			return "";
		}
	}
	
	// true only when this leg has a valid conid that equals otherConid
	public boolean matchesConid(ContractID otherConid) {
		if(conid == null) return false;
		if(ContractID.INVALID_CONID.equals(conid)) return false;
		return conid.equals(otherConid);
	}
	
	public boolean hasPositiveQuantity() {
		// A null or zero quantity counts as not positive.
		return quantity != null && quantity > 0;
	}
}
