/*
 * Finds the container holding the controller's tab and acts only if one exists: an empty state
 * contract sends the tab back through placeTab, any other refreshes the view and packs the
 * container to its new size.
 */
package trader.quotedetails;

import jclient.Contract2;

import trader.tab.ActivatableContainer;

// Places the tab into its container, or refreshes the view and repacks the container.
class RefreshTask2 implements Runnable {
  
  final QuoteDetailsTab controller;
  
  RefreshTask2(QuoteDetailsTab tab) {
    controller = tab;
  }
  
  @Override
  public void run() {
    ActivatableContainer container =
        QuoteDetailsTab.clientContextOf(controller).getTabManager().findContainer(QuoteDetailsTab.getTabOf(controller));
    
    if (container != null) {
      Contract2 contract = QuoteDetailsTab.contextOf(controller).getState().getContract();
      
      if (Contract2.isEmpty(contract)) {
        controller.placeTab(container);
        return;
      }
      
      QuoteDetailsTab.getViewOf(controller).refresh();
      container.pack();
    }
  }
}
