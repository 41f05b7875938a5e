package com.ib.indicators.ma.gui;

import com.ib.indicators.ma.MovingAvgType;
import com.ib.support.indicator.ButtonActionHandler;

import jclient.ClientContext;

/**
 * Wraps a moving average calculation method for display.
 * Its ID is used to find the name of the registered action.
 */
public class MovingAvgChoice {

  private final MovingAvgType type;

  public MovingAvgChoice(MovingAvgType type) {
    this.type = type;
  }

  public MovingAvgType getType() {
    return type;
  }

  @Override
  public String toString() {
    // The name is looked up in the registry on each call, so it follows what is registered at that
    // moment.
    ButtonActionHandler action = ClientContext.getInstance().getCharts().getIndicatorRegistry().getActions().getAction(type.getId());
    // Empty when no action is registered for the ID.
    return (action == null) ? "" : action.getDisplayName();

  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof MovingAvgChoice)) {
      return false;
    }
    MovingAvgChoice other = (MovingAvgChoice) o;
    return type.equals(other.type);
  }

  @Override
  public int hashCode() {
    return type.hashCode();
  }


}
