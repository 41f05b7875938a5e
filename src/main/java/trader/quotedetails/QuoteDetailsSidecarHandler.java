/*
 * Ties a quote details tab to its sidecar by holding the tab, the owner of its flags and content,
 * the sidecar state facade and the placement strategy, all handed to the window manager when the
 * dialog is built.
 */
package trader.quotedetails;

import java.awt.Window;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.TabSidecar;

import trader.quotedetails.sidecar.QuoteDetailsSidecarFacade;
import trader.tab.ActivatableContainer;

// The sidecar handler has knowledge of it's respective tab and state holders.
class QuoteDetailsSidecarHandler extends TabSidecar {
  
  final ActivatableContainer tab;
  final QuoteDetailsOwner flagHolder;
  final QuoteDetailsSidecarFacade stateHolder;
  final ComponentSidecarStrategy sidecarPanel;
  final QuoteDetailsWindowManager outer;
  
  QuoteDetailsSidecarHandler(QuoteDetailsWindowManager outer, ActivatableContainer newTab,
      QuoteDetailsOwner flagOwner, QuoteDetailsSidecarFacade facade, ComponentSidecarStrategy panel) {
    this.outer = outer;
    tab = newTab;
    flagHolder = flagOwner;
    stateHolder = facade;
    sidecarPanel = panel;
  }
  
  // Create the sidecar.
  @Override
  public SidecarDialog createDialog(final Window parent) {
    // Built from the stored parts, with the flag holder's content read at creation time.
    return QuoteDetailsWindowManager.createSidecarDialog(outer, tab,
        flagHolder, flagHolder.getContent(), stateHolder,
        sidecarPanel);
  }
  
  @Override
  public void onFocusChanged(boolean lastContentGainedFocus) {
    // Any focus change, either way, hides an existing dialog for disposal; with no dialog yet
    // nothing happens.
    if (getDialog() != null) {
      getDialog().hideForDispose();
    }
  }
}
