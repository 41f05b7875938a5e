package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.omed.model.control.ControlEvent;
import com.ib.nia.omed.util.PriceOffsetModel;

import java.util.List;

/**
 * A node of the chain hierarchy that carries its own price offset model and
 * groups expiries below it.
 */
public interface BranchNode extends Owner {

	@Override
	default List<ExpiryNode> getOrders() { return getExpiryNodes(); }

	@Override
	default List<ExpiryNode> getAllOrders() { return getAllExpiryNodes(); }


	/** @return the child nodes below this branch */
	List getChildren();

	/** @return the series matching the given keys, or null when none matches */
	OptionSeries findSeries(Currency currency, ExStyle exStyle, OptStyle optStyle, String tradingClass);

	/** @return the price offset model bound to this branch */
	PriceOffsetModel getPriceOffsetModel();

	/** Binds the price offset model used by this branch. */
	void setPriceOffsetModel(PriceOffsetModel priceOffsetModel);

	/** Registers a listener for offset changes. */
	void addListener(ControlEvent event);

	/** Removes a listener registered with {@link #addListener}. */
	void removeListener(ControlEvent event);

	/** @return the contract ids this branch covers */
	List<ContractID> getContractIds();

	/** @return the current offset snapshot */
	DataSnapshot getSnapshot();

	/** Replaces the current offset snapshot. */
	void setSnapshot(DataSnapshot snapshot);

	/** @return the expiry nodes shown for this branch */
	List<ExpiryNode> getExpiryNodes();

	/** @return all expiry nodes of this branch */
	List<ExpiryNode> getAllExpiryNodes();
}
