/*
 * Ties quote details content to a sidecar. It keeps the host container and the last order row,
 * shows a contract by handing it to the tab group, and follows the sidecar through the holder set
 * with setSidecar. Construction registers a QuoteDetailsSidecarListener on SidecarDialog and
 * dispose removes it, so every facade must be disposed to stop receiving sidecar visibility
 * events. A class-wide mode string, null from class load, is read by this class and the sidecar
 * classes to choose their normal path.
 */
package trader.quotedetails.sidecar;

import feature.font.FontType;

import jclient.Contract2;
import jclient.OrderRow;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.quotedetails.QuoteDetailsContent;
import trader.quotedetails.QuoteDetailsFactory;
import trader.quotedetails.QuoteDetailsOwner;
import trader.quotedetails.QuoteDetailsTransferHandler;
import trader.tab.ActivatableContainer;

public class QuoteDetailsSidecarFacade extends QuoteDetailsOwner
{
    private static final Logger logger = LogManager.getLogger(QuoteDetailsSidecarFacade.class);
    private static final QuoteDetailsFactory defaultListener = new SidecarQuoteDetailsFactory();
    private ActivatableContainer tab;
    private OrderRow row;
    /**
     * One listener per facade; dispose removes this same instance, so the field must not be
     * replaced.
     */
    private SidecarListener sidecarListener = new QuoteDetailsSidecarListener(this);
    private SidecarHolder sidecar;
    /**
     * Shared by every facade and by QuoteDetailsSidecar, its listener and SwitchContentAction;
     * null selects the normal branch in each.
     */
    private static String mode;
    
    public FontType getFontType()
    {
        return FontType.QUOTE_DETAILS;
    }

    //--------------------------------------------------------------------------------

    /** The container the sidecar is attached to; getTab stays the owner's quote details tab. */
    public ActivatableContainer getHostContainer()
    {
        return tab;
    }
    //--------------------------------------------------------------------------------

    public OrderRow getRow()
    {
        return row;
    }

    //--------------------------------------------------------------------------------

    /** Marks the shown quote details active, as while their sidecar is visible. */
    public void setActive(boolean active)
    {
        getTabGroup().setActive(active);
    }

    //--------------------------------------------------------------------------------
    
    public void setSidecar(SidecarHolder sidecar)
    {
        this.sidecar = sidecar;
    }
    
    //--------------------------------------------------------------------------------
    
    static {
        setMode(null);
    }

    //--------------------------------------------------------------------------------

    public QuoteDetailsSidecarFacade(QuoteDetailsContent content, QuoteDetailsTransferHandler transferHandler, ActivatableContainer tab)
    {
        super(content, transferHandler);
        this.tab = tab;
        SidecarDialog.addListener(sidecarListener);
    }
    
    //--------------------------------------------------------------------------------

    public void setRow(OrderRow row)
    {
        String mode = getMode();
        
        if (mode == null)
        {
	        // A null row is logged and ignored, leaving the previous row and the shown contract in
	        // place.
	        if (row == null)
	        {
	            logger.debug("QuoteDetailsSidecarFacade: empty row!");
	            return;
	        }
	        // The row is stored before its contract is shown, so getRow already returns it while
	        // showQuote runs.
	        this.row = row;
	        showQuote(row.getContract());
        }
        
        if (mode == null)
            return;

        logger.debug("QuoteDetailsSidecarFacade: empty row!");
    }

    //--------------------------------------------------------------------------------

    public void showQuote(Contract2 quote)
    {
        getTabGroup().setContract(quote);
    }
    
    //--------------------------------------------------------------------------------
    
    @Override
    public void refresh()
    {
        String mode = getMode();
               
        super.refresh();
        // The held dialog's onClose runs after the superclass refresh; for a QuoteDetailsSidecar,
        // that schedules a pack and a reposition.
        if (mode != null ||  this.sidecar != null)
        	sidecar.getContent().onClose();
    }
    
    //--------------------------------------------------------------------------------

    @Override
    public void dispose()
    {
        super.dispose();
        SidecarDialog.removeListener(sidecarListener);
        
    }

    //--------------------------------------------------------------------------------

    public void onSidecarDispose()
    {
        String mode = getMode();
        // Deactivates the tab group first, then passes null to the content's getViewOf, the same
        // step SnapshotPanel.dispose takes before disposing its facade.
        getTabGroup().setActive(false);
        if (mode != null || getContent() != null)
            getContent().getViewOf(null);
    }

    //--------------------------------------------------------------------------------

    static SidecarHolder getSidecarOf(QuoteDetailsSidecarFacade facade)
    {
        // Package accessor for QuoteDetailsSidecarListener, which needs the holder to match events
        // to this facade's dialog.
        return facade.sidecar;
    }
    
    public static void setMode(String mode) {
		QuoteDetailsSidecarFacade.mode = mode;
	}
    
    public static String getMode() {
		return mode;
	}
}
