/*
 * The hotkey selections' contracts become the underlyings of a new chain content. That content is
 * opened through the session's frame manager, either alone or wrapped in a spread content. The
 * selection context carries the window group of the frame the hotkey came from.
 */
package feature.optionchain;

import java.util.ArrayList;
import java.util.List;

import belvalio.AbstractContent;
import belvalio.WindowGroup;

import feature.spreadbuilder.OptionSpreadContent;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.ActionException;
import pelbetec.ComboPanel;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Opens an option chain on the selected underlyings, inside a strategy builder when the action
 * has it on, in the window group of the window the selection was made in.
 */
class OptionChainOpener implements ComboPanel {
  final ShowOptionChainAction action;

  OptionChainOpener(ShowOptionChainAction action) {
    this.action = action;
  }

  @Override
  public void handle(HotkeyHandler2 handler, HotkeySelection2[] selections) throws ActionException {
    List<Contract2> underlyings = new ArrayList<>();
    for (HotkeySelection2 selection : selections) {
      Contract2 contract = selection.getContract();
      // Invalid contracts are dropped; if every selection is invalid, a chain with an empty
      // underlying list is still built and opened.
      if (!Contract2.isInvalid(contract)) {
        underlyings.add(contract);
      }
    }
    OptionChainContent chain = new OptionChainContent();
    chain.setUnderlyingPairsFromContracts(underlyings);
    AbstractContent content = chain;
    if (ShowOptionChainAction.isStrategyBuilderOn(action)) {
      OptionSpreadContent spread = new OptionSpreadContent();
      // The spread holds the very chain instance set up above, so its underlyings are already in
      // place.
      spread.setChainContent(chain);
      content = spread;
    }
    // With no handler there is no frame to take a group from, so the content opens in no group.
    WindowGroup group = handler == null ? WindowGroup.GROUP_NONE : WindowGroup.a(handler.getFrame());
    ClientContext.instance().getFrameManager().getContentOpener().open(new SelectionContext(group), content);
  }
}
