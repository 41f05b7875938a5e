/*
 * Tab content for mutual fund comparison that keeps its quote as an ArQuoteElements list on the
 * content's contract. With check flags present, activation goes through the tab manager's
 * comparison group whenever the comparison is shown. In that case getQuote returns the first
 * element or Contract2.EMPTY, and setQuote replaces the list with a single new element.
 */
package feature.mutualfundcomparison;

import jclient.Contract2;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import veldaren.wintab.WintabECContextContent;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.tab.ActivatableContainer;

/**
 * The content class for the Mutual Fund Comparison tab.
 */
public class MutualFundComparisonContent extends WintabECContextContent {


	@Override
	public boolean isSingleton() {
		return false;
	}
	/**
	 * Mirrors the enabled state of ShowMutualFundComparisonAction.
	 */
	public boolean isComparisonShown(){
		return ShowMutualFundComparisonAction.isEnabled();
	}

	@Override
	public void activate(int index, ActivatableContainer activatablecontainer)
	{
		int[] flags = MutualFundComparisonPanel.getCheckFlags();
		// When the comparison is shown, the comparison group activates this content and setActive
		// is skipped.
		if (flags != null) {
			if(isComparisonShown()) {
				getRoot().getTabManager().getComparisonGroup().activate(activatablecontainer, this);
				return;
			}
		}
		setActive(true);
	}

	public MutualFundComparisonContent getContent()
	{
		return (MutualFundComparisonContent)super.getContentBase();
	}

	@Override
	public ContentCopySettings getCopySettings()
	{
		// Copy settings carry the comparison group and whether the comparison is shown.
		return ContentCopySettings.create(getRoot().getTabManager().getComparisonGroup(), isComparisonShown());
	}
@Override
public void onClose(){
}

	public Contract2 getQuote()
	{
		int[] flags = MutualFundComparisonPanel.getCheckFlags();
		ArQuoteElements arquoteelements = getContract();
		// A null list gives Contract2.EMPTY, as does an empty one further down.
		if (flags != null) {
			if(arquoteelements == null) {
				return Contract2.EMPTY;
			}
		}
		// Without check flags the stored contract object is treated as a single QuoteElement.
		if (flags == null) {
			return ((QuoteElement) (Object) arquoteelements).getQuote();
		}
		if(!arquoteelements.isEmpty())
			return arquoteelements.get(0).getQuote();
		else
			return Contract2.EMPTY;
	}

	public boolean setQuote(Contract2 contract2)
	{
		int[] flags = MutualFundComparisonPanel.getCheckFlags();
		boolean isNull = Contract2.isNull(contract2);
		if (flags != null) {
			// A null contract, or the very instance already returned by getQuote, leaves the
			// stored list untouched.
			if(!isNull && contract2 != getQuote())
			{
				ArQuoteElements arquoteelements = new ArQuoteElements();
				arquoteelements.add(QuoteElement.create(contract2));
				setContract(arquoteelements);
				return true;
			}
			isNull = false;
		}
		// With check flags, true means a new single-element list was stored; without them nothing
		// is stored and the result is whether the contract is null.
		return isNull;
	}

	/**
	 * Delegates to getContent, which casts the superclass content base to this type.
	 */
	@Override
	public AbstractContent getContentBase()
	{

		return getContent();
	}
}
