/*
 * Holds scroll-bar listeners in a LinkedHashSet, which keeps insertion order and drops duplicates,
 * and acts as one listener that forwards each callback to its members.
 */
package com.ib.jolt.gui.components.scroll;

import java.util.LinkedHashSet;

@SuppressWarnings("serial")
class ListenerList extends LinkedHashSet<FlexibleScrollBar.Listener> implements FlexibleScrollBar.Listener {

  private ListenerList(){}

  /** Created by the scroll bar that owns the list; the argument is not used. */
  ListenerList(Object owner){ this(); }


  @Override public void onValueChanged(boolean valueIsAdjusting)
  {
    int guardState = FlexibleScrollBar.getGuardState();

    // With a zero guard state, only the first listener is notified; otherwise all are, in
    // insertion order.
    for (FlexibleScrollBar.Listener l : this)
      {
      l.onValueChanged(valueIsAdjusting);
      if (guardState == 0)
        break;
      }
  }


  @Override public void onSliderResized(FlexibleScrollBar.Thumb src, FlexibleScrollBar.Resize resize)
  {
    int guardState = FlexibleScrollBar.getGuardState();

    for (FlexibleScrollBar.Listener l : this)
      {
      l.onSliderResized(src, resize);
      if (guardState == 0)
        break;
      }
  }


  @Override public void onSliderMoved()
  {
    int blockOffset = FlexibleScrollBar.getBlockOffset();

    // Here a nonzero block offset stops the loop after the first listener.
    for (FlexibleScrollBar.Listener l : this)
      {
      l.onSliderMoved();
      if (blockOffset != 0)
        break;
      }
  }

}
