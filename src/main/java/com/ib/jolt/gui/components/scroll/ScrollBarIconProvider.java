package com.ib.jolt.gui.components.scroll;

import javax.swing.Icon;

/**
 * Supplies the icons of scroll bar arrows and lock buttons, so each look can draw its own.
 */
public interface ScrollBarIconProvider {

  /** The icon of an arrow pointing the given way, in its enabled or disabled look. */
  Icon getArrowIcon(ScrollBarArrow.ArrowDirection direction, boolean enabled);

  Icon getLockIcon(LockState state);
}
