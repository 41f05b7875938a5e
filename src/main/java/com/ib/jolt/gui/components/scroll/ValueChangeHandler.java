package com.ib.jolt.gui.components.scroll;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the scroll bar's model: moves the thumb to the model's value and tells the bar's
 * listeners when the value changed.
 */
class ValueChangeHandler implements ChangeListener {

  private final FlexibleScrollBar bar;

  ValueChangeHandler(FlexibleScrollBar bar) {
    this.bar = bar;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    FlexibleScrollBar.syncThumbFromModel(bar);
    FlexibleScrollBar.notifyIfValueChanged(bar);
  }
}
