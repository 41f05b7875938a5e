package jtoolbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

import twslaunch.jutils.ColorTools;

/** Looks of the buttons of toolbar entries that open new windows. */
final class NewWindowToolbarButton {

  private NewWindowToolbarButton() {
  }

  /**
   * Paints the button over the mosaic gradient in its background color: darker while pressed,
   * lighter under the mouse, then the icon and text.
   */
  static class NewWindowButtonUI extends BasicButtonUI {

    @Override
    public void installUI(JComponent c) {
      super.installUI(c);
      c.setOpaque(false);
      ((AbstractButton) c).setRolloverEnabled(true);
    }

    @Override
    public void update(Graphics g, JComponent c) {
      AbstractButton button = (AbstractButton) c;
      ButtonModel model = button.getModel();
      Color background = button.getBackground();
      if (background != null && button.isContentAreaFilled()) {
        if (model.isPressed() && model.isArmed()) {
          background = ColorTools.scale(background, 0.85f);
        } else if (model.isRollover()) {
          background = ColorTools.blend(background, Color.WHITE, 0.3f);
        }
        MosaicToolbarButton.paintGradientBackground(0, 0, c.getWidth(), c.getHeight(),
            (Graphics2D) g, background);
      }
      paint(g, c);
    }
  }
}
