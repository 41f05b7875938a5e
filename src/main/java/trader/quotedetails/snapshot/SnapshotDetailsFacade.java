/*
 * Quote details owner for the snapshot popup, pairing a SnapshotMDPopupContent with a new transfer
 * handler and one factory shared by all instances. A class-wide mode string, null from class load,
 * is read by SnapshotPanel to choose its normal path.
 */
package trader.quotedetails.snapshot;

import trader.quotedetails.QuoteDetailsFactory;
import trader.quotedetails.QuoteDetailsOwner;
import trader.quotedetails.QuoteDetailsTransferHandler;

public class SnapshotDetailsFacade extends QuoteDetailsOwner
{
    private static final QuoteDetailsFactory defaultFactory = new SnapshotQuoteDetailsFactory();
    private static String mode;
    
    static {
        setMode(null);
    }
    
    //--------------------------------------------------------------------------------

    public SnapshotDetailsFacade(SnapshotMDPopupContent content)
    {
        super(content, new QuoteDetailsTransferHandler(), defaultFactory);
    }

	public static void setMode(String mode) {
		SnapshotDetailsFacade.mode = mode;
	}
	
	public static String getMode() {
		return mode;
	}    
}
