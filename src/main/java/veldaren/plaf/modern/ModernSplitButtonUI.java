/*
 * Paints a split toolbar button. The border, pressed and disabled states each draw a one-pixel
 * line along the right edge. The pressed and disabled states also fill the area to its left. The
 * divider between the main and split parts is a vertical line inset from the top and bottom.
 */
package veldaren.plaf.modern;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import jtoolbar.ToolbarButton;

import veldaren.plaf.ModernButtonUI;
import veldaren.plaf.ThemeColors;

public class ModernSplitButtonUI extends ModernButtonUI {
  /**
   * A new instance is returned for each component, so no painting state is shared between buttons.
   */
  public static ComponentUI createUI(JComponent c) {
    return new ModernSplitButtonUI() ;
  }

  @Override
  protected void paintBorder(Graphics g, JComponent c, ButtonModel model) {
    g.setColor(ThemeColors.BORDER_COLOR);
    g.drawLine(c.getWidth() - 1, 0, c.getWidth() - 1, c.getHeight());
    paintContent(g, c, model);
  }

  @Override
  protected void paintPressed(Graphics g, JComponent c, ButtonModel model) {
    g.setColor(ThemeColors.BORDER_COLOR);
    g.drawLine(c.getWidth() - 1, 0, c.getWidth() - 1, c.getHeight());
    g.setColor(ThemeColors.PRESSED_BACKGROUND);
    // The fill stops two columns short of the width, so the border line drawn at width - 1 stays
    // visible.
    g.fillRect(0, 0, c.getWidth() - 2, c.getHeight());
    paintContent(g, c, model);
  }

  @Override
  protected void paintDisabled(Graphics g, JComponent c, ButtonModel model) {
    g.setColor(ThemeColors.BORDER_COLOR);
    g.drawLine(c.getWidth() - 1, 0, c.getWidth() - 1, c.getHeight());
    g.setColor(ThemeColors.BORDER_COLOR);
    // Unlike the border and pressed states, no content is painted over the disabled fill.
    g.fillRect(0, 0, c.getWidth() - 2, c.getHeight());
  }

  @Override
  protected void paintDivider(Graphics g, ToolbarButton toolbarButton, ButtonModel model) {
    AbstractButton mainButton = toolbarButton.getMainButton();
    AbstractButton splitButton = toolbarButton.getSplitButton();
    // Without both halves there is nothing to divide, so nothing is drawn.
    if (mainButton == null || splitButton == null) return;

    g.setColor(ThemeColors.DIVIDER_COLOR);
    int dividerX = getDividerX(toolbarButton);
    int initialDividerY = mainButton.getLocation().y;
    int finalDividerY = mainButton.getLocation().y + mainButton.getSize().height - 1;
    int paintLength = finalDividerY - initialDividerY;
    // Twenty percent of the span is trimmed from each end. For a 25-pixel main button the span is
    // 24 and the padding is 4, so the line runs from y + 4 to y + 20.
    int padding = (int) (paintLength * 0.2);
    g.drawLine(dividerX, initialDividerY + padding, dividerX, finalDividerY - padding);
  }
}
