/*
 * Lays out a stacked entry's two buttons in one column. layoutContainer gives the arrow its
 * preferred height at the bottom and the tool button the rest, while the preferred and minimum
 * size methods stack the two buttons' sizes through size(). Both buttons are read from the owner
 * on every call, so a button added to the owner later is picked up.
 */
package jtoolbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;

/**
 * Places the tool button of a stacked entry on top and its arrow button under it, both as wide as
 * the entry. Either one may be null.
 */
class StackedButtonLayout implements LayoutManager {

  final StackedToolbarButton owner;

  StackedButtonLayout(StackedToolbarButton owner) {
    this.owner = owner;
  }

  /**
   * Components are not registered here; the buttons always come from the owner instead.
   */
  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
  }

  @Override
  public void layoutContainer(Container container) {
    Insets insets = container.getInsets();
    int width = container.getWidth() - insets.left - insets.right;
    int height = container.getHeight() - insets.top - insets.bottom;
    JButton tool = ToolbarButton.getToolButton(owner);
    JButton arrow = ToolbarButton.getArrowButton(owner);
    // The arrow never gets more than the inner height. For example, an inner height of 30 and an
    // arrow preference of 12 gives the tool 18 px on top and the arrow 12 px below it; without an
    // arrow, the tool fills the whole area.
    int arrowHeight = arrow == null ? 0 : Math.min(height, arrow.getPreferredSize().height);
    if (tool != null) {
      tool.setBounds(insets.left, insets.top, width, height - arrowHeight);
    }
    if (arrow != null) {
      arrow.setBounds(insets.left, insets.top + height - arrowHeight, width, arrowHeight);
    }
  }

  @Override
  public Dimension preferredLayoutSize(Container container) {
    return size(container, ToolbarButton.getToolButton(owner) == null ? null
        : ToolbarButton.getToolButton(owner).getPreferredSize(),
        ToolbarButton.getArrowButton(owner) == null ? null
        : ToolbarButton.getArrowButton(owner).getPreferredSize());
  }

  @Override
  public Dimension minimumLayoutSize(Container container) {
    return size(container, ToolbarButton.getToolButton(owner) == null ? null
        : ToolbarButton.getToolButton(owner).getMinimumSize(),
        ToolbarButton.getArrowButton(owner) == null ? null
        : ToolbarButton.getArrowButton(owner).getMinimumSize());
  }

  /** The wider of the two widths and the sum of the heights, plus the insets. */
  private static Dimension size(Container container, Dimension tool, Dimension arrow) {
    Insets insets = container.getInsets();
    // For example, a tool of 40x24 and an arrow of 16x10 give 40x34 before the insets are added.
    int width = Math.max(tool == null ? 0 : tool.width, arrow == null ? 0 : arrow.width);
    int height = (tool == null ? 0 : tool.height) + (arrow == null ? 0 : arrow.height);
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }
}
