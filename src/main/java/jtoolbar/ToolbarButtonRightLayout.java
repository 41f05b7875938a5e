/*
 * Lays out a stacked toolbar button as two side-by-side parts that share one height: the tool
 * button on the left and the arrow button pinned against the right inset.
 */
package jtoolbar;

import java.awt.Container;
import java.awt.Insets;

class ToolbarButtonRightLayout extends ToolbarLayout {
  final StackedToolbarButton stackedButton;
  ToolbarButtonRightLayout(StackedToolbarButton stackedtoolbarbutton) {
    super(stackedtoolbarbutton);
    stackedButton = stackedtoolbarbutton;
  }

  @Override
  public void layoutContainer(Container container) {
    final Insets insets = container.getInsets();
    final int toolButtonHeight = (stackedButton.getToolButton() != null) ? stackedButton.getToolButton().getPreferredSize().height : 0;
    final int arrowHeight = (stackedButton.getButton() != null) ? stackedButton.getButton().getPreferredSize().height : 0;
    final int arrowWidth = (stackedButton.getButton() != null) ? stackedButton.getButton().getPreferredSize().width : 0;
    final int totalWidth = container.getWidth();
    // Taking the largest of both preferred heights and the inner height keeps a short container
    // from clipping either part.
    final int height = Math.max(Math.max(toolButtonHeight, arrowHeight), container.getHeight() - (insets.top + insets.bottom));
    // The arrow keeps its preferred width and the tool button takes the rest; e.g. width 100,
    // insets 2 and 2, and arrow 16 give a tool button 80 wide at x 2 and the arrow at x 82.
    if (stackedButton.getToolButton() != null) {
      (stackedButton.getToolButton()).setBounds(insets.left,
          insets.top, (totalWidth - insets.right - insets.left) - ((stackedButton.getButton() != null) ? arrowWidth : 0), height);
    }
    if (stackedButton.getButton() == null) {
      return;
    } else {
      stackedButton.getButton().setBounds((totalWidth - insets.right) - arrowWidth,
          insets.top, arrowWidth, height);
      return;
    }
  }
}
