/*
 * Quote details content for the snapshot popup. It uses the snapshot popup layout key, builds its
 * layout from that key alone, and turns one contract into a one-element quote element list.
 */
package trader.quotedetails.snapshot;

import jclient.Contract2;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.quotedetails.QuoteDetailsConfig;
import trader.quotedetails.QuoteDetailsContent;

public class SnapshotMDPopupContent extends QuoteDetailsContent
{
    //--------------------------------------------------------------------------------
	
    
    @Override
    public boolean isFlagOff()
    {
        return true;
    }
    
    //--------------------------------------------------------------------------------
    @Override
    public boolean isEnabled() {
    	return false;
    }
    //--------------------------------------------------------------------------------

    public SnapshotMDPopupContent()
    {
        // Set here so that getLayout already holds the snapshot popup layout when buildLayout
        // runs.
        setLayout(LayoutKeys.SNAPSHOT_POPUP);
    }
    
    //--------------------------------------------------------------------------------

    /** Makes the one contract the content's contract; an empty contract changes nothing. */
    public void setContract(Contract2 quote)
    {
    	if (!Contract2.isEmpty(quote)) {
    		ArQuoteElements elements = new ArQuoteElements();
    		elements.add(QuoteElement.fromContract(quote));
    		setContract(elements);
    	}
    }

    public void addQuoteElement(Contract2 quote)
    {
    	// Same empty-contract guard as setContract, but the one-element list goes to
    	// setQuoteElements instead.
    	if (!Contract2.isEmpty(quote )){
    		ArQuoteElements newQuoteElements = new ArQuoteElements();
	    	newQuoteElements.add(QuoteElement.fromContract(quote));
	        setQuoteElements(newQuoteElements);
    	}
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public Layout buildLayout(QuoteDetailsConfig config)
    {
        // The config argument is not read, so the result depends only on the layout set in the
        // constructor.
        return getLayout().createLayout();
    }
}
