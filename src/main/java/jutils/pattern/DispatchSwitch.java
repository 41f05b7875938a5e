package jutils.pattern;

import jutils.StringUtils;

/**
 * The dispatch switch of the multicasters: 1 while dispatching is on (the normal case), 0 when it
 * is off and only the first listener gets an event.
 */
final class DispatchSwitch {
  private DispatchSwitch() {
  }

  static int getFlag() {
    return StringUtils.isEnabled() ? 1 : 0;
  }
}
