/*
 * A minimal quote source and listener host for the tool window. It keeps added WintabListeners in
 * a set, always reports itself active and matches no contract filter. It builds the current quote
 * from the controller's contract on each call. notifyListeners sends them one shared SeriesEntry,
 * and destroy empties the set.
 */
package jfa.allocations.tool.win;

import java.util.HashSet;
import java.util.Set;

import jclient.ContractRecord;

import veldaren.wintab.ListenerHost;
import veldaren.wintab.QuoteSource;
import veldaren.wintab.WintabListener;

import twslaunch.trader.common.Destroyable;

class WintabListenerSet
    implements QuoteSource, ListenerHost, Destroyable {

  /**
   * A HashSet, so a listener added twice is held once and the notification order is not fixed.
   */
  private final Set<WintabListener> listeners;
  final /*outer*/ AllocationToolWindow window;

  private WintabListenerSet(AllocationToolWindow window) {
    this.window = window;
    listeners = new HashSet<>();
  }

  @Override
  public void setSelected(boolean value) {
  }

  @Override
  public void onContractChanged(ContractRecord contract) {
  }

  @Override
  public boolean matchesFilter(ContractRecord contract) {
    return false;
  }

  @Override
  public boolean isActive() {
    return true;
  }

  @Override
  public ContractRecord getCurrentQuote() {
    // A new ContractRecord is built on each call from the controller's current contract.
    return new ContractRecord(AllocationToolWindow.getController(window).getContract());
  }

  @Override
  public void addChild(WintabListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeChild(WintabListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void destroy() {
    listeners.clear();
  }

  public void notifyListeners() {
    final int flow = AllocationToolPanel.flowFlag();
    final SeriesEntry event = new SeriesEntry(this);
    for (WintabListener listener : listeners) {
      listener.onEvent(event);
      // With a zero flag, only the first listener the iteration yields is notified.
      if (flow == 0) {
        break;
      }
    }
  }

  WintabListenerSet(AllocationToolWindow window, WindowFontListener tag) {
    this(window);
  }

}
