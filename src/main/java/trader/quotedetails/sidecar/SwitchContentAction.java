/*
 * Moves the contract from a sidecar into a quote details window. With mode null, the converter's
 * sidecar is disposed only when shouldClose allows it. The quote details manager then opens on the
 * contract of that sidecar's facade, with enhanced or standard content chosen by the feature flag.
 */
package trader.quotedetails.sidecar;

import feature.quotedetails.graphical.QuoteDetailsEnhancedContent;

import java.awt.event.ActionEvent;

import belvalio.WindowGroup;

import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.quotedetails.QuoteDetailsContent;

class SwitchContentAction extends ActionBase
{
    /**
     * Gives access to the sidecar that this action closes and reads its contract from.
     */
    final Converter converter;
    
    //--------------------------------------------------------------------------------

    SwitchContentAction(Converter converter, Tag tag)
    {
        super(tag);
        this.converter = converter;
    }
    
    //--------------------------------------------------------------------------------

    /** The application the sidecar belongs to. */
    private static jclient.AppContext getApp()
    {
        return jclient.AppContext.getInstance();
    }

    //--------------------------------------------------------------------------------

    @Override
    public void doAction(ActionEvent e)
    {
    	String mode = QuoteDetailsSidecarFacade.getMode();

    	if (mode == null) {
	        if (shouldClose())
	            converter.sidecar.dispose();
    	}else
    		converter.sidecar.dispose();
			
    	// Runs whether or not the sidecar was closed, and builds a new content object on each
    	// call.
    	getApp().getWindowManager().getQuoteDetailsManager().open(QuoteDetailsSidecar.facadeOf(converter.sidecar).getTabGroup().getContract(), new SelectionContext(WindowGroup.GROUP_UNKNOWN), getApp().getFeatures().isEnhancedQuoteDetailsEnabled() ? new QuoteDetailsEnhancedContent() : new QuoteDetailsContent());
    	
        if (!StringUtils.isValid())
        	QuoteDetailsSidecarFacade.setMode("HoiLMb");
    }
}
