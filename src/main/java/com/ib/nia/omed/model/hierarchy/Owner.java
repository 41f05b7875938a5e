package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.model.data.DataSet;
import com.ib.nia.omed.model.control.RendererTooltipGenerator;
import com.ib.nia.omed.util.ReferenceDataHandler;

import java.util.List;

/**
 * A node that owns option expiries: an underlying, a futures leg or an option chain. Its
 * contracts are switched together, and its expiries are the ones a curve change affects.
 */
public interface Owner {

	/** @return the contract ids this owner covers */
	List<ContractID> getContractIds();

	/** @return the expiries shown for this owner */
	List<ExpiryNode> getOrders();

	/** @return all expiries of this owner, those under futures legs included */
	default List<ExpiryNode> getAllOrders() {
		return getOrders();
	}

	/** @return the expiries a switch of the owner's channel affects */
	default List<ExpiryNode> getExpiries() {
		return getAllOrders();
	}

	/**
	 * Lookup of the option chain with the currency, styles and multiplier among the option
	 * chains of the expiries this owner holds.
	 */
	default FinancialsPeriod getOptChain(Currency currency, ExStyle exStyle, OptStyle optStyle, String multiplier) {
		for (ExpiryNode node : getAllOrders()) {
			XmlNode<?, ?> parent = node.getParent();
			if (parent instanceof FinancialsPeriod && ((FinancialsPeriod) parent).matches(currency, exStyle, optStyle, multiplier)) {
				return (FinancialsPeriod) parent;
			}
		}
		return null;
	}

	/** @return the handler keeping the owner's data and its listeners */
	default ReferenceDataHandler getHandler() {
		return ReferenceDataHandler.of(this);
	}

	/** Replaces the handler keeping the owner's data. */
	default void setHandler(ReferenceDataHandler handler) {
		ReferenceDataHandler.bind(this, handler);
	}

	/** @return the owner's current data set */
	default DataSet getData() {
		return getHandler().getData();
	}

	/** Replaces the owner's data set; the listeners are told. */
	default void setData(DataSet data) {
		getHandler().setData(data);
	}

	/** Registers a listener for data changes. */
	default void addListener(RendererTooltipGenerator listener) {
		getHandler().addListener(listener);
	}

	/** Removes a listener registered with {@link #addListener}. */
	default void removeListener(RendererTooltipGenerator listener) {
		getHandler().removeListener(listener);
	}
}
