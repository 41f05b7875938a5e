package feature.optionexercise.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out one component at its preferred size in the top-left corner of its container, after
 * the given left and top offsets; the container asks for that size plus a trailing gap.
 */
class FinancialValue implements LayoutManager {
  final Container owner;
  final int left;
  final int top;
  final int gap;
  final Component content;

  FinancialValue(Container owner, int left, int top, int gap, Component content) {
    this.owner = owner;
    this.left = left;
    this.top = top;
    this.gap = gap;
    this.content = content;
  }

  @Override
  public void addLayoutComponent(String name, Component comp) {
    // the laid out component is fixed at construction
  }

  @Override
  public void removeLayoutComponent(Component comp) {
    // the laid out component is fixed at construction
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    Dimension size = this.content.getPreferredSize();
    return new Dimension(insets.left + this.left + size.width + this.gap + insets.right,
        insets.top + this.top + size.height + insets.bottom);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  @Override
  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    Dimension size = this.content.getPreferredSize();
    this.content.setBounds(insets.left + this.left, insets.top + this.top, size.width, size.height);
  }
}
