package com.ib.jolt.gui.components.scroll;

/**
 * Whether a scroll bar is locked to follow new data or free to scroll.
 */
public enum LockState {
  LOCKED,
  UNLOCKED;

  public LockState toggled() {
    return this == LOCKED ? UNLOCKED : LOCKED;
  }
}
