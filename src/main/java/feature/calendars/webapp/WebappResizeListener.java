/*
 * On each resize, stores the new width on the calendar tab, asks the web app for its state, and
 * hands that state to the tab once the request completes.
 */
package feature.calendars.webapp;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import trader.tab.ActivatableContainer;

class WebappResizeListener extends ComponentAdapter {
   final ActivatableContainer tab;
   final CalendarWebappTab owner;

   WebappResizeListener(CalendarWebappTab calendarWebappTab, ActivatableContainer tab) {
      this.owner = calendarWebappTab;
      this.tab = tab;
   }

   @Override
   public void componentResized(ComponentEvent e) {
      Rectangle bounds;

      // With secondaryFlag() at zero a floating tab measures its top window; in every other case
      // the tab's own bounds are used.
      if (CalendarWebappTab.secondaryFlag() == 0) {
         if (tab.isFloating())
            bounds = tab.getTopWindow().getBounds();
         else {
            bounds = tab.getBounds();
         }
      } else
         bounds = tab.getBounds();
      CalendarWebappTab.updateWidth(owner, bounds.width);
      owner.getWebapp().requestState().thenAccept(this::onBoundsReady);
   }

   private void onBoundsReady(WebappState ready) {
      owner.applyState(ready.getValue());
   }
}
