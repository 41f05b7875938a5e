/*
 * Watches global AWT events so that a click outside an open filter header resyncs the header's
 * filter toggle. When flags() is null, it acts only on a mouse release that happens while the
 * toggle is on. Clicks whose source lies inside this header, or inside its filter window, are
 * ignored. Any other click queues a SelectionUpdateTask on the UI dispatcher rather than changing
 * state here.
 */
package scanner.sidecar.vehicle;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jutils.UiDispatcher;

class OutsideClickListener implements AWTEventListener {
   final SortableColumnHeader view;

   OutsideClickListener(SortableColumnHeader view) {
      this.view = view;
   }

   public void eventDispatched(AWTEvent event) {
      UiDispatcher[] flags = SidecarScannerTemplate.flags();
      boolean matches = event instanceof MouseEvent;
      AWTEvent current = event;
      if (flags == null) {
         if (!matches) {
            return;
         }

         current = event;
      }

      MouseEvent mouseEvent = (MouseEvent)current;
      int state = mouseEvent.getID();
      if (flags == null) {
         // 502 is MouseEvent.MOUSE_RELEASED
         if (state != 502) {
            return;
         }

         // state is reused to hold the toggle state as 1 or 0, so the next check returns early
         // when the toggle is off.
         state = SortableColumnHeader.toggleOf(this.view).isOn() ? 1 : 0;
      }

      if (flags == null) {
         if (state == 0) {
            return;
         }

         matches = mouseEvent.getSource() instanceof Component;
      }

      // A source that is not a Component gives a null ancestor, which counts as outside this
      // header.
      Component ancestor = matches ? SwingUtilities.getAncestorOfClass(this.view.getClass(), (Component)mouseEvent.getSource()) : null;
      if (ancestor != this.view && !this.view.isFilterWindow((Component)mouseEvent.getSource())) {
         UiDispatcher.dispatch(new SelectionUpdateTask(this));
      }
   }
}
