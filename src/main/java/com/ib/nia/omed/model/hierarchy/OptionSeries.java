package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.contract.OptionContract.PremiumType;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.nia.omed.model.control.VolCurveController;

import org.w3c.dom.Node;

/**
 * Node representing option series.
 */
public class OptionSeries
	extends CurrencyNode<XmlNode<?,?>, ExpiryNode> {

	/** The exercise style. */
	private ExStyle exStyle;

	/** The option type as read from the xml node. */
	private String optType;

	/** The opt style. */
	private OptStyle optStyle;

	/** The premium type, if given. */
	private PremiumType premiumType;
	
	/** The trading class. */
	private String tradingClass;

	/**
	 * Instantiates a new option series.
	 *
	 * @param xmlNode the xml node
	 */
	public OptionSeries(Node xmlNode) {
		// Exercise style and option type are required: a missing attribute makes getNamedItem
		// return null, and a name that matches no enum constant makes valueOf throw.
		super(xmlNode, ExpiryNode.class, "Expiry");

		Node node = xmlNode.getAttributes().getNamedItem("exStyle"); //$NON-NLS-1$
		exStyle = ExStyle.valueOf(node.getNodeValue());
	
		node = xmlNode.getAttributes().getNamedItem("optType"); //$NON-NLS-1$
		optType = node.getNodeValue();
		// The raw text is kept for the title, and the same text must name an OptStyle constant.
		optStyle = OptStyle.valueOf(optType);


		node = xmlNode.getAttributes().getNamedItem("tradingClass"); //$NON-NLS-1$
		// The trading class is optional and stays null when absent.
		tradingClass = node == null ? null : node.getNodeValue();

		// support premium types
		node = xmlNode.getAttributes().getNamedItem("premType"); //$NON-NLS-1$
		if(node != null) {
			premiumType = PremiumType.valueOf(node.getNodeValue());
		}
	}


	public ExStyle getExStyle() {
		return exStyle;
	}


	/**
	 * The title is "<optType> - <currency> - <exStyle>", with "<tradingClass> - " in front only
	 * when a trading class is set.
	 */
	@Override
	public String getTitle() {
		// also show optType
		return (tradingClass != null ? tradingClass + " - " : "") + //$NON-NLS-1$ //$NON-NLS-2$
				optType + " - " + currency + " - " + exStyle; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Gets the interest rate for the currency of this series.
	 *
	 * @return interest rate
	 */
	public InterestRateValue getInterestRateValue() { return getInterestRate(); }

	public InterestRateValue getInterestRate() { 
		// Looked up on every call, so it follows the controller's current rate for this currency.
		return VolCurveController.getInstance().getInterestRate(getCurrency());
	}

	@Override
	public Object getLabel() {
		// The series itself is the label, which lets OptionChain.getNode match it by its key
		// fields.
		return this;
	}


	/**
	 * Gets the option style.
	 *
	 * @return the option style
	 */
	public OptStyle getOptStyle() {
		return optStyle;
	}


	public PremiumType getPremiumType() {
		return premiumType;
	}


	/**
	 * Gets the trading class.
	 *
	 * @return the trading class
	 */
	public String getTradingClass() {
		return tradingClass;
	}

	/** The key the series is registered under in its chain: the trading class, empty when none. */
	public String getKey() {
		return tradingClass == null ? "" : tradingClass;
	}

	/** The expiries of the series. */
	public java.util.List<ExpiryNode> getExpiries() {
		return getChildren();
	}


	/**
	 * Gets strike count.
	 *
	 * @return the count
	 */
	public int countStrikes() {
		// The total is zero when the series has no expiries.
		int[] count = {0};
		for(ExpiryNode exp: getChildren()) {
			count[0] += exp.getStrikeCount();
		}
		return count[0];
	}

	@Override
	public BranchNode findBranch() {
		XmlNode<?, ?> parent = getParent();
		// The result is null when the parent does not implement BranchNode.
		return parent instanceof BranchNode?
			   (BranchNode) parent: null;
	}
}
