/*
 * Toggles a LockableFlexibleScrollBar's lock on each click on its label when the static guard
 * state is nonzero; otherwise it sets the current value back.
 */
package com.ib.jolt.gui.components.scroll;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LockToggleListener extends MouseAdapter
{
  final LockableFlexibleScrollBar bar;


  LockToggleListener(LockableFlexibleScrollBar bar)
  {
    super();

    this.bar = bar;
  }



  @Override public void mouseClicked(MouseEvent e)
  {
    int guardState = FlexibleScrollBar.getGuardState();
    boolean locked = this.bar.isLocked();
    if (guardState != 0)
      locked = !locked;
    this.bar.setLocked(locked);
  }
}
