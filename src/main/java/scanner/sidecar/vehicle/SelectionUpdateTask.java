/*
 * Runs on the UI dispatcher after an outside click and brings the header's filter toggle and
 * filter row in line with the current filter state.
 */
package scanner.sidecar.vehicle;

import jutils.UiDispatcher;

class SelectionUpdateTask implements Runnable {
   final OutsideClickListener listener;

   SelectionUpdateTask(OutsideClickListener listener) {
      this.listener = listener;
   }

   public void run() {
      UiDispatcher[] flags = SidecarScannerTemplate.flags();
      // The toggle stays on only if the filter state is active for the sidecar template's filter.
      // When flags() is null, a filter pane is also required.
      SortableColumnHeader.toggleOf(this.listener.view).setOn((flags != null || SortableColumnHeader.filterPaneOf(this.listener.view) != null) && this.listener.view.getFilterState().isActiveFor(this.listener.view.getSidecar().getTemplate().getFilter()));
      // When flags() is null, the row is synced only when the toggle ended up off, so this task
      // can hide the filter row but never shows it.
      if (flags != null || !SortableColumnHeader.toggleOf(this.listener.view).isOn()) {
         SortableColumnHeader.setFilterRowVisibleOf(this.listener.view, SortableColumnHeader.toggleOf(this.listener.view).isOn());
      }

   }
}
