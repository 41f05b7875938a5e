/*
 * Lays out a submenu toolbar button: the tool button fills the width left of the arrow button, and
 * the arrow button sits at its preferred size in the lower right.
 */
package jtoolbar;

import java.awt.Container;
import java.awt.Insets;

class ToolbarButtonLeftLayout extends ToolbarLayout {
  final SubMenuToolbarButton subMenuButton;
  ToolbarButtonLeftLayout(SubMenuToolbarButton subMenuToolbarButton) {
    super(subMenuToolbarButton);
    subMenuButton = subMenuToolbarButton;
  }

  @Override
  public void layoutContainer(Container container) {
    final Insets insets = container.getInsets();
    final int toolButtonHeight = (subMenuButton.getToolButton() != null) ? subMenuButton.getToolButton().getPreferredSize().height : 0;
    // The height is never below the tool button's preferred height, even when the container is
    // shorter.
    final int height = Math.max(toolButtonHeight, container.getHeight() - (insets.top + insets.bottom));
    final int arrowHeight = (SubMenuToolbarButton.getButton(subMenuButton) != null) ? SubMenuToolbarButton.getButton(subMenuButton).getPreferredSize().height : 0;
    final int arrowWidth = (SubMenuToolbarButton.getButton(subMenuButton) != null) ? SubMenuToolbarButton.getButton(subMenuButton).getPreferredSize().width : 0;
    final int totalWidth = container.getWidth();
    if (subMenuButton.getToolButton() != null) {
      (subMenuButton.getToolButton()).setBounds(insets.left, insets.top, (totalWidth - insets.right - insets.left) - ((SubMenuToolbarButton.getButton(subMenuButton) != null) ? arrowWidth : 0), height);
    }
    if (SubMenuToolbarButton.getButton(subMenuButton) == null) {
      return;
    } else {
      // The arrow's y is height minus arrowHeight, not offset by insets.top; e.g. a container of
      // 30 with insets 3 and 3 gives height 24, so an arrow 10 high lands at y 14.
      SubMenuToolbarButton.getButton(subMenuButton).setBounds((totalWidth - insets.right) - arrowWidth, height - arrowHeight, arrowWidth, arrowHeight);
      return;
    }
  }
}
