/*
 * Keeps a facade's tab group active state in step with the visibility of its own sidecar. The
 * facade registers one instance with SidecarDialog. Events are acted on only when the reported
 * dialog is the one held by the facade's SidecarHolder, so events from other dialogs change
 * nothing.
 */
package trader.quotedetails.sidecar;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarListener;

class QuoteDetailsSidecarListener implements SidecarListener
 {
     final QuoteDetailsSidecarFacade facade;
     
     //--------------------------------------------------------------------------------

     QuoteDetailsSidecarListener(QuoteDetailsSidecarFacade facade)
     {
         this.facade = facade;
     }
     
     //--------------------------------------------------------------------------------

     @Override
     public void setSidecarVisible(SidecarDialog sidecar, boolean visible)
     {
         String mode = QuoteDetailsSidecarFacade.getMode();
         SidecarHolder sidecarHolder = QuoteDetailsSidecarFacade.getSidecarOf(facade);
           
         if (mode != null ||  sidecarHolder != null){
	         if (sidecarHolder.getContent() == sidecar)
	        	 facade.getTabGroup().setActive(visible);
         }
     }
 }
