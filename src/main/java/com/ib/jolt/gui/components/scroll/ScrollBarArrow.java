package com.ib.jolt.gui.components.scroll;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * An arrow at one end of a scroll bar. Its icon comes from the icon provider and follows the
 * enabled state.
 */
public class ScrollBarArrow extends JLabel {

  private static final long serialVersionUID = 1L;

  /** Where an arrow points, with the border layout position it takes next to the bar. */
  public enum ArrowDirection {
    NORTH(BorderLayout.NORTH),
    SOUTH(BorderLayout.SOUTH),
    WEST(BorderLayout.WEST),
    EAST(BorderLayout.EAST);

    private final String border;

    ArrowDirection(String border) {
      this.border = border;
    }

    String getBorder() {
      return border;
    }
  }

  private final ArrowDirection direction;
  private final ScrollBarIconProvider iconProvider;

  ScrollBarArrow(ArrowDirection direction, ScrollBarIconProvider iconProvider) {
    this.direction = direction;
    this.iconProvider = iconProvider;
    setHorizontalAlignment(SwingConstants.CENTER);
    updateIcon();
  }

  ArrowDirection getDirection() {
    return direction;
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    updateIcon();
  }

  private void updateIcon() {
    if (iconProvider != null) {
      setIcon(iconProvider.getArrowIcon(direction, isEnabled()));
    }
  }
}
