package veldaren.plaf;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

import jtoolbar.ToolbarButton;

/**
 * Paints a toolbar button of the modern look from the state of its main button: a border at
 * rest, a dark fill while pressed, a flat fill when disabled, a highlight on rollover, and for a
 * split button the divider between its two halves. Subclasses change any of the steps.
 */
public class ModernButtonUI extends BasicPanelUI {

  public static ComponentUI createUI(JComponent c) {
    return new ModernButtonUI();
  }

  @Override
  public void paint(Graphics g, JComponent c) {
    ButtonModel model = modelOf(c);
    if (model == null) {
      super.paint(g, c);
      return;
    }
    if (!model.isEnabled()) {
      paintDisabled(g, c, model);
    } else if (model.isPressed() && model.isArmed()) {
      paintPressed(g, c, model);
    } else {
      paintBorder(g, c, model);
    }
    if (c instanceof ToolbarButton) {
      paintDivider(g, (ToolbarButton) c, model);
    }
  }

  /** The state the component is painted in: that of a toolbar button's main button. */
  protected ButtonModel modelOf(JComponent c) {
    if (c instanceof ToolbarButton) {
      JButton main = ((ToolbarButton) c).getMainButton();
      return main == null ? null : main.getModel();
    }
    return c instanceof AbstractButton ? ((AbstractButton) c).getModel() : null;
  }

  protected void paintBorder(Graphics g, JComponent c, ButtonModel model) {
    g.setColor(ThemeColors.BORDER_COLOR);
    g.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
    paintContent(g, c, model);
  }

  protected void paintPressed(Graphics g, JComponent c, ButtonModel model) {
    g.setColor(ThemeColors.PRESSED_BACKGROUND);
    g.fillRect(0, 0, c.getWidth(), c.getHeight());
    paintContent(g, c, model);
  }

  protected void paintDisabled(Graphics g, JComponent c, ButtonModel model) {
    g.setColor(ThemeColors.BORDER_COLOR);
    g.fillRect(0, 0, c.getWidth(), c.getHeight());
  }

  /** The highlight inside the border while the mouse is over the button or it is selected, unless pressed. */
  protected void paintContent(Graphics g, JComponent c, ButtonModel model) {
    if ((model.isRollover() || model.isSelected()) && !(model.isPressed() && model.isArmed())) {
      g.setColor(ThemeColors.HEADER_BACKGROUND);
      g.fillRect(1, 1, c.getWidth() - 2, c.getHeight() - 2);
    }
  }

  /** A line between the main and the split half of the button, when it has both. */
  protected void paintDivider(Graphics g, ToolbarButton toolbarButton, ButtonModel model) {
    if (toolbarButton.getMainButton() == null || toolbarButton.getSplitButton() == null) {
      return;
    }
    g.setColor(ThemeColors.DIVIDER_COLOR);
    int x = getDividerX(toolbarButton);
    g.drawLine(x, 0, x, toolbarButton.getHeight() - 1);
  }

  /** The x position of the divider: just left of the split half. */
  protected int getDividerX(ToolbarButton toolbarButton) {
    AbstractButton split = toolbarButton.getSplitButton();
    return split == null ? toolbarButton.getWidth() - 1 : Math.max(0, split.getX() - 1);
  }
}
