package com.ib.nia.omed.model.basket;

import com.ib.jolt.ref.contract.BasketCompositionIf;
import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;

import java.util.ArrayList;
import java.util.List;

/**
 * The composition of one basket as the option model editor keeps it: its security legs in order,
 * the cash one basket holds in the basket's trading currency, and whether it is still the basket's
 * default composition rather than one the user customized. A new composition has no legs and no
 * cash and is the default one.
 */
public class BasketComposition implements BasketCompositionIf {
	private final ContractID conid;
	private final String symbol;
	private final Currency tradingCurrency;
	private final List<BasketLeg> legs = new ArrayList<>();
	private double cashQuantity = 0;
	private boolean defaultComposition = true;

	public BasketComposition(ContractID conid, String symbol, Currency tradingCurrency) {
		this.conid = conid;
		this.symbol = symbol;
		this.tradingCurrency = tradingCurrency;
	}

	/**
	 * A composition with the legs, cash and default flag of the given one, such as one read back
	 * from the store. The legs are described by their conid.
	 */
	public static BasketComposition copyOf(BasketCompositionIf source) {
		CashLegIf cash = source.getCashLeg();
		BasketComposition copy = new BasketComposition(source.getConid(), source.getSymbol(), cash == null ? null : cash.getCurrency());
		for(int i = 0; i < source.getSecurityLegNo(); i++) {
			SecLegIf leg = source.getSecurityLeg(i);
			copy.legs.add(new BasketLeg(leg.getConid(), leg.getQuantity(), String.valueOf(leg.getConid())));
		}
		copy.cashQuantity = cash == null ? 0 : cash.getQuantity();
		copy.defaultComposition = source instanceof BasketComposition ? ((BasketComposition) source).isDefaultComposition()
				: !(source instanceof BasketContract) || ((BasketContract) source).isDefaultComposition();
		return copy;
	}

	@Override
	public ContractID getConid() {
		return conid;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	@Override
	public int getSecurityLegNo() {
		return legs.size();
	}

	@Override
	public BasketLeg getSecurityLeg(int i) {
		return legs.get(i);
	}

	@Override
	public CashLegIf getCashLeg() {
		return new BasketContract.CashLeg(tradingCurrency, cashQuantity);
	}

	/** True while this is the basket's default composition, false once the user customized it. */
	public boolean isDefaultComposition() {
		return defaultComposition;
	}

	/** This composition as a basket contract, the form the store writes. */
	public BasketContract toContract() {
		BasketContract.SecLeg[] secLegs = new BasketContract.SecLeg[legs.size()];
		for(int i = 0; i < secLegs.length; i++) {
			BasketLeg leg = legs.get(i);
			Double quantity = leg.getQuantity();
			secLegs[i] = new BasketContract.SecLeg(leg.getConid(), quantity == null ? 0 : quantity);
		}
		return new BasketContract(conid, symbol, tradingCurrency, new BasketContract.CashLeg(tradingCurrency, cashQuantity),
				defaultComposition, secLegs);
	}

	/** The legs as "quantity description", comma separated; the symbol while there are none. */
	@Override
	public String toString() {
		if(legs.isEmpty()) {
			return symbol == null ? "" : symbol;
		}
		StringBuilder sb = new StringBuilder();
		for(BasketLeg leg : legs) {
			if(sb.length() > 0) sb.append(", ");
			sb.append(leg);
		}
		return sb.toString();
	}
}
