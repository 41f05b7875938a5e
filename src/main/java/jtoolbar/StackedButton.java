package jtoolbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/** Looks of the two buttons of a stacked toolbar entry. */
final class StackedButton {

  private StackedButton() {
  }

  /** The tool button: icon over text, no background of its own, the entry paints it. */
  static class StackedButtonUI extends BasicButtonUI {

    @Override
    public void installUI(JComponent c) {
      super.installUI(c);
      AbstractButton button = (AbstractButton) c;
      button.setOpaque(false);
      button.setContentAreaFilled(false);
      button.setBorderPainted(false);
      button.setFocusPainted(false);
    }
  }

  /** The arrow strip: a small down triangle in the arrow color, centered. */
  static class StackedButtonArrowUI extends BasicButtonUI {

    private final StackedToolbarButton owner;
    private final Color arrowColor;

    StackedButtonArrowUI(StackedToolbarButton owner, Color arrowColor) {
      this.owner = owner;
      this.arrowColor = arrowColor;
    }

    @Override
    public void installUI(JComponent c) {
      super.installUI(c);
      AbstractButton button = (AbstractButton) c;
      button.setOpaque(false);
      button.setContentAreaFilled(false);
      button.setBorderPainted(false);
      button.setFocusPainted(false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
      AbstractButton button = (AbstractButton) c;
      ButtonModel model = button.getModel();
      Graphics2D g2 = (Graphics2D) g.create();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The triangle is half the strip high; grayed while the entry is disabled.
      int size = Math.max(3, c.getHeight() / 2);
      int x = (c.getWidth() - size) / 2;
      int y = (c.getHeight() - size / 2) / 2;
      Color color = owner.isEnabled() && model.isEnabled() ? arrowColor : Color.GRAY;
      g2.setColor(model.isRollover() || model.isPressed() ? color.darker() : color);
      g2.fillPolygon(new int[] {x, x + size, x + size / 2}, new int[] {y, y, y + size / 2}, 3);
      g2.dispose();
    }
  }
}
