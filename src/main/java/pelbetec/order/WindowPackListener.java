/*
 * Responds to selection changes by re-applying the owner's source and selection and then packing
 * its ticket window. With markers, it stops early when there is no selection, no window, or the
 * window is not showing; without markers it skips apply and packs the window straight away.
 */
package pelbetec.order;

import feature.selector.SelectionEvent;
import feature.selector.SelectionListener;

import pelbetec.TicketWindow;

/**
 * Re-applies the owner's selection and re-packs its window when the selection changes
 */
class WindowPackListener implements SelectionListener {
  final DateSpinnerConfig owner;

  WindowPackListener(DateSpinnerConfig config) {
    owner = config;
  }

  @Override
  public void selectionChanged(SelectionEvent se) {
    String[] strategies = PriceTypeCombo.getMarkers();
    DateSpinnerConfig config = owner;
    // The early returns run only with markers, so without markers the window is packed even when
    // it is not showing.
    if (strategies != null) {
      if (DateSpinnerConfig.selectionOf(config) == null)
        return;
      owner.apply(DateSpinnerConfig.sourceOf(owner), DateSpinnerConfig.selectionOf(owner));
      config = owner;
    }
    TicketWindow w = DateSpinnerConfig.windowOf(config);
    if (strategies != null) {
      if (w == null)
        return;
      w = DateSpinnerConfig.windowOf(owner);
    }
    if (strategies != null) {
      if (!w.isShowing())
        return;
      w = DateSpinnerConfig.windowOf(owner);
    }
    w.pack();
  }
}
