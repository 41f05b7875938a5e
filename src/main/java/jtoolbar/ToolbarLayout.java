/*
 * Sizes a toolbar button's tool part and arrow part, either of which may be null and is then
 * skipped. The preferred and minimum sizes sum the parts' widths plus horizontal insets.
 * layoutContainer splits any extra width evenly between the parts, with a one-pixel gap when both
 * exist.
 */
package jtoolbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;

public class ToolbarLayout implements LayoutManager {
  final ToolbarButton owner;

  /**
   * The parts are read from the owner, not registered, so add and remove notifications are
   * ignored.
   */
  @Override
  public void addLayoutComponent(String s, Component component) {
  }

  @Override
  public void removeLayoutComponent(Component component) {
  }

  @Override
  public void layoutContainer(Container container) {
    final Insets insets = container.getInsets();
    final Dimension dim0 = ((ToolbarButton.getToolButton(owner)) == null) ? new Dimension() : ToolbarButton.getToolButton(owner).getPreferredSize();
    Dimension dim1 = ((ToolbarButton.getArrowButton(owner)) == null) ? new Dimension() : ToolbarButton.getArrowButton(owner).getPreferredSize();
    final int height = Math.max(dim0.height, dim1.height);
    final int tbSize0 = dim0.width;
    final int arrowSize0 = dim1.width;
    final int totalWidth = container.getWidth();
    final int numTb = ((ToolbarButton.getToolButton(owner)) == null) ? 0 : 1;
    final int numArrow = ((ToolbarButton.getArrowButton(owner)) == null) ? 0 : 1;
    final int numGaps = ((numTb + numArrow) > 1) ? 1 : 0;
    // This goes negative when the container is narrower than the preferred widths, and the same
    // arithmetic then shrinks the parts instead.
    final int unallocated = totalWidth - tbSize0 - arrowSize0 - numGaps - insets.left - insets.right;
    // Each part gets half of the spare width, and the odd pixel goes to the arrow; e.g. width 100,
    // insets 2 and 2, and widths 50 and 20 give unallocated 25, increase 6 and leftover 1, so the
    // parts are 62 and 33 wide, leaving x 64 as the gap.
    final int increase = (numTb + numArrow) > 1 ? (unallocated / 4) : (unallocated / 2);
    final int totalIncrease = (numTb + numArrow) > 1 ? (increase * 4) : (increase * 2);
    final int leftover = unallocated - totalIncrease;
    final int h = Math.max(height, container.getHeight() - (insets.top + insets.bottom));
    JButton toolButton = ToolbarButton.getToolButton(owner);
    if (toolButton != null) {
      // With a single part, increase times two plus leftover equals unallocated, so that part
      // fills the whole inner width.
      final int w = (tbSize0 + (increase * 2)) + ((numTb + numArrow) > 1 ? (leftover / 2) : leftover);
      final int x0 = insets.left;
      (ToolbarButton.getToolButton(owner)).setBounds(x0, insets.top, w, h);
      // Reusing the variable means the branch below places the arrow whether or not a tool button
      // exists; the arrow's left edge is reported only when both exist.
      toolButton = ToolbarButton.getArrowButton(owner);
      if (toolButton != null) {
        ToolbarButton.setArrowX(owner, x0 + w);
      }
    } else {
      toolButton = ToolbarButton.getArrowButton(owner);
    }
    if (toolButton != null) {
      final int w = (arrowSize0 + (increase * 2)) + ((numTb + numArrow) > 1 ? (leftover - (leftover / 2)) : leftover);
      // The arrow is right-aligned at the right inset; in the example above it spans x 65 to 98.
      ToolbarButton.getArrowButton(owner).setBounds((totalWidth -
          insets.right) - w, insets.top, w, h);
    }
  }

  @Override
  public Dimension minimumLayoutSize(Container container) {
    final Insets insets = container.getInsets();
    final int totalMinWidth = (insets.left + insets.right) +
      (((ToolbarButton.getToolButton(owner)) == null) ? 0 : ToolbarButton.getToolButton(owner).getMinimumSize().width) +
      (((ToolbarButton.getArrowButton(owner)) == null) ? 0 : ToolbarButton.getArrowButton(owner).getMinimumSize().width);
    // With neither part present, the height is zero, while the width still counts the horizontal
    // insets.
    final int totalMinHeight = Math.max(
      ((ToolbarButton.getToolButton(owner)) == null) ? 0 : ToolbarButton.getToolButton(owner).getMinimumSize().height + insets.top + insets.bottom,
      ((ToolbarButton.getArrowButton(owner)) == null) ? 0 : ToolbarButton.getArrowButton(owner).getMinimumSize().height + insets.top + insets.bottom
    );
    return new Dimension(totalMinWidth, totalMinHeight);
  }

  @Override
  public Dimension preferredLayoutSize(Container container) {
    final Insets insets = container.getInsets();
    final int totalPrefWidth = (insets.left + insets.right) +
      (((ToolbarButton.getToolButton(owner)) == null) ? 0 : ToolbarButton.getToolButton(owner).getPreferredSize().width) +
      (((ToolbarButton.getArrowButton(owner)) == null) ? 0 : ToolbarButton.getArrowButton(owner).getPreferredSize().width);
    final int totalPrefHeight = Math.max(
      ((ToolbarButton.getToolButton(owner)) == null) ? 0 : ToolbarButton.getToolButton(owner).getPreferredSize().height + insets.top + insets.bottom,
      ((ToolbarButton.getArrowButton(owner)) == null) ? 0 : ToolbarButton.getArrowButton(owner).getPreferredSize().height + insets.top + insets.bottom
    );
    return new Dimension(totalPrefWidth, totalPrefHeight);
  }

  public ToolbarLayout(ToolbarButton toolbarButton) {
    super();
    owner = toolbarButton;
  }
}
