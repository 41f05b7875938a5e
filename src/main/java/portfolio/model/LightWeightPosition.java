/*
 * Adapts a ledger position entry to the AccountPosition interface, taking size and quantity from
 * the entry and identity from the contract. The price may come from a separate price contract. The
 * constructor registers this object with both contracts and subscribes a mark price whose callback
 * overwrites the price field, which getPrice and getMarketValue then use.
 */
package portfolio.model;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;
import jalrotor.position.PositionEntry;

import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.Contract2;
import jclient.InstanceListener;

import jfix.ColumnFilter;

import talnozo.Amount;

import jutils.Quantity;
import jutils.StringUtils;

import portfolio.AccountPosition;

/**
 * Lightweight position backed by contract instances and valued by a subscribed mark price.
 */
class LightWeightPosition implements AccountPosition, InstanceListener {

	private final AccountSpec account;
	private final Contract2 contract;
	private final Contract2 priceContract;
	private final PositionEntry position;
	// mark price received from the subscription, Double.MAX_VALUE until then
	private double price = Double.MAX_VALUE;
	
	public LightWeightPosition(AccountSpec account, Contract2 contract, Contract2 priceContract, PositionEntry position) {
	 
		this.account = account;
		this.position = position;
		this.contract = contract;
		this.contract.addListener(this);
		this.priceContract = priceContract;
		// Registers only once when the price contract is the same instance as the position
		// contract.
		if (this.priceContract != this.contract) this.priceContract.addListener(this);
		
		priceContract.getPriceRecord().subscribe(PriceType.MARK_PRICE_GENTICK, Record.PriceUsage.VALUE_POSITION, 6000, (ack,tag,px) -> price = px);
	}

	@Override public AccountSpec getAccount() { return account; }
	@Override public int getConid() { return getContract().getConid(); }
	@Override public String getConidText() { return "" + getConid(); }
	@Override public String getSymbol() { return getContract().getSymbol(); }
	@Override public ColumnFilter getSecType() { return getContract().getSecType(); }
	@Override public Contract2 getContract() { return contract; }
	/**
	 * The aggregation argument is ignored; the entry's size is returned as is.
	 */
	@Override public Quantity aggregate(ComboPositionAggregation aggregation) {
		return position.getSize();
	}

	@Override public Amount getQuantity() { return Amount.of(position.getQuantity()); }
	
	// Double.MAX_VALUE until a mark price has been received
	@Override public double getMarketValue() {
		// E.g. quantity 10, price 2.5 and multiplier 100 give 2500.
		return StringUtils.isValid(price) ? getQuantity().toDouble() * getPrice() * getContract().getMultiplier() : Double.MAX_VALUE;
	}

	@Override public double getPrice() {
		// Before a valid mark price arrives, the price record's position-valuation price is used
		// instead.
		return StringUtils.isValid(price) ? price : priceContract.getPriceRecord().getPrice(Record.PriceUsage.VALUE_POSITION);
 	}

	/**
	 * No limit applies, so the maximum double is returned.
	 */
	@Override public double getLimit() { return Double.MAX_VALUE; }
	@Override public String toString() { return String.format("LightWeightPosition: account %s conid %s position %s", getAccount(), getConid(), getQuantity().format()); }
}
