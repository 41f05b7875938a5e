/*
 * Reads an option chain element and builds the chain's futures, series lookup and price offset
 * model. It turns each Future child element into a FutureNode. It registers each OptionSeries
 * child in a registry that is searched by currency, exercise style, option style and trading
 * class. It then creates a price offset model bound to this chain. Listener, snapshot and offset
 * calls are all passed on to that model.
 */
package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.omed.model.control.ControlEvent;
import com.ib.nia.omed.util.PriceOffsetModel;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Node representing option chains.
 */
public class OptionChain
	extends DatedNode<FutureNode2, OptionSeries>
	implements BranchNode {

	/** The option series registry  . */
	private OptionChainRegistry registry = null;

	/** Price offset model for chain */
	private PriceOffsetModel priceOffsetModel = null;



	/**
	 * Instantiates a new option chain.
	 *
	 * @param xmlNode the xml node
	 */
	public OptionChain(Node xmlNode) {
		super(xmlNode, OptionSeries.class, "OptChain");
		// Field initializers run right after super returns, so the null initializer of futures,
		// though declared further down, runs before this line and does not wipe the list.
		futures = new ArrayList<>();
		NodeList list = xmlNode.getChildNodes();
		for (int i = 0, len = list.getLength(); i < len; i++) {
			Node child = list.item(i);
			String name = child.getNodeName();
			if ("Future".equals(name)) {
				FutureNode fn = new FutureNode(child, this);
				futures.add(fn);
			}
		}

		// add all series to the option chain registry
		registry = new OptionChainRegistry();
		// The children held by the base node are only available once super has run, so the
		// registry is filled here.
		for (OptionSeries series : getChildren()) {
			registry.add(series);
		}
		// Created last, once the futures and registry are set, because the model is handed this
		// node.
		priceOffsetModel = new PriceOffsetModel(this);
	}


	/** The futures that underlie the option chain  . */
	private List<FutureNode> futures = null;

	/**
	 * Gets the futures.
	 *
	 * @return the futures
	 */
	public List<FutureNode> getFutures() {
		return futures;
	}


	@Override
	public String getTitle() {
		return DASHED_DATE_FORMAT.format(expiry.cal().getTime());
	}


	@Override
	public OptionSeries findSeries(Currency currency,
			ExStyle exStyle, OptStyle optStyle, String tradingClass) {
		return registry.find(currency, exStyle, optStyle, tradingClass);
	}


	/**
	 * Matches on the four key values rather than identity, so a different OptionSeries instance
	 * yields the registered series with the same keys; any other object yields null.
	 */
	@Override
	public OptionSeries getNode(Object o) {
		if (o instanceof OptionSeries) {
			OptionSeries os = (OptionSeries) o;
			return findSeries(
					os.getCurrency(),
					os.getExStyle(),
					os.getOptStyle(),
					os.getTradingClass());
		}
		return null;
	}


	@Override
	public PriceOffsetModel getPriceOffsetModel() {
		return priceOffsetModel;
	}


	/**
	 * Sets the bound price offset model.
	 *
	 * @param priceOffsetModel the price offset model that is to be used by this node
	 */
	@Override
	public void setPriceOffsetModel(PriceOffsetModel priceOffsetModel) {
		this.priceOffsetModel = priceOffsetModel;
		// Binds the replacement model back to this chain.
		this.priceOffsetModel.setModel(this);
	}

	@Override
	public void addListener(ControlEvent event) {
		priceOffsetModel.addListener(event);
	}


	@Override
	public List<ContractID> getContractIds() {
		List<ContractID> ids = new ArrayList<>();
		// Gives one id per future, in the order the Future elements appeared.
		for (FutureNode f2 : futures) {
			ids.add(f2.getContractId());
		}
		return ids;
	}


	@Override
	public DataSnapshot getSnapshot() {
		return priceOffsetModel.getOffset();
	}


	@Override
	public void setSnapshot(DataSnapshot snapshot) {
		priceOffsetModel.setOffset(snapshot);
	}


	@Override
	public void removeListener(ControlEvent event) {
		priceOffsetModel.removeListener(event);
	}


	public String getSuffix() {
		return null;
	}


	@Override
	public List<ExpiryNode> getExpiryNodes() {
		return registry.collectNodes();
	}


	@Override
	public List<ExpiryNode> getAllExpiryNodes() {
		// Returns the same registry result as getExpiryNodes.
		return registry.collectNodes();
	}

	@Override
	public String toString() {
		// The model's display text is appended directly to the dashed date, with no separator.
		return getTitle() + priceOffsetModel.getDisplayText();
	}

}
