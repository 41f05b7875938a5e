/*
 * Global AWT listener that disposes the CalendarWindow popup when a mouse press lands outside it.
 * The hit area is the popup's location with its preferred size plus the window's horizontal and
 * vertical margins, not its current bounds.
 */
package feature.calendars.unified.ui;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import jutils.StringUtils;

class OutsideClickDismisser implements AWTEventListener {
  final CalendarWindow popup;

  OutsideClickDismisser(CalendarWindow popup) {
    this.popup = popup;
  }

  @Override
  public void eventDispatched(AWTEvent event) {
    StringUtils[] flags = SampleTextLabel.getItems();
    AWTEvent checkedEvent = event;
    if (flags == null) {
      // only mouse presses
      if (checkedEvent.getID() != 501) {
        return;
      }

      checkedEvent = event;
    }

    MouseEvent mouseEvent = (MouseEvent) checkedEvent;
    int showing = this.popup.isShowing() ? 1 : 0;
    if (flags == null) {
      // A popup that is not showing ignores presses.
      if (showing == 0) {
        return;
      }

      showing = this.popup.getPreferredSize().width + CalendarWindow.getHorizontalMargin();
    }

    int width = showing;
    int height = this.popup.getPreferredSize().height + CalendarWindow.getVerticalMargin();
    Rectangle bounds = new Rectangle(this.popup.getLocation().x, this.popup.getLocation().y, width, height);
    // A popup at (100, 50), preferred width 200 and horizontal margin 10, covers x from 100 to
    // 309, so a press at x 315 disposes it.
    if (!bounds.contains(mouseEvent.getLocationOnScreen())) {
      this.popup.dispose();
    }

  }
}
