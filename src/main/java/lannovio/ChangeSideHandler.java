/*
 * Service callback that, when run, switches a dual book panel between its deep and default
 * options. It acts only if the panel's instrument is still the one captured at construction,
 * compared by reference. It then checks whether the other instrument is available and offers
 * DEEP_X, and changes the selection only when that result differs from the captured flag.
 */
package lannovio;

import jclient.Contract2;

import jconnection.service.DataService;
import jconnection.service.ServiceListener;

class ChangeSideHandler
    implements ServiceListener
{
  ChangeSideHandler(DualBookPanel aOwner, Contract2 instrument, boolean activeSide)
  {
    this.owner = aOwner;
    this.expected = instrument;
    this.wasActive = activeSide;
  }

  @Override
  public void run()
  {
    Contract2 instr = DualBookPanel.instrumentOf(owner);
    // An instrument change since construction makes this callback stale, so it returns without
    // touching the selection.
    if (instr != expected) {
      return;
    }
    instr = DualBookPanel.otherInstrumentOf(owner);
    boolean activeSideAsk = !Contract2.isUnavailable(instr)
        && DualBookPanel.otherInstrumentOf(owner).serviceSet().contains(DataService.DEEP_X);
    // For example, a captured flag of false and another instrument that now offers DEEP_X selects
    // the deep option; equal values leave the selection as it is.
    if (activeSideAsk != wasActive) {
      DualBookPanel.bookConfigOf(owner).setSelected(activeSideAsk ? DualBookPanel.bookConfigOf(owner).getDeepOption() :
                                                     DualBookPanel.bookConfigOf(owner).getDefaultOption());
    }
  }

  final Contract2 expected;
  final boolean wasActive;
  final DualBookPanel owner;
}
