/*
 * Sets toolbar button fonts from the toolbar's normal font, either unchanged or as a smaller
 * variant; the boolean arguments are ignored.
 */
package jtoolbar;

import java.awt.Font;

import javax.swing.JButton;

import veldaren.ButtonFontStyler;

import trader.common.ComponentUtils;

class ToolbarButtonStyler implements ButtonFontStyler {
  
  private static final int MAX_FONT_SIZE = 16;
  final ToolbarItem item;

  ToolbarButtonStyler(ToolbarItem item) {
    this.item = item;
  }

  @Override
  public void setNormalFont(boolean ignored, JButton button) {
    button.setFont(JtsToolbar.getNormalFont());
  }

  @Override
  public void setSmallFont(boolean ignored, JButton button) {
    Font f = JtsToolbar.getNormalFont();
    // The small size is two under the normal size, capped at 16; e.g. normal 20 yields 16 and
    // normal 12 yields 10.
    button.setFont(ComponentUtils.withSize(f, Math.min(f.getSize() - 2, MAX_FONT_SIZE)));
  }

  @Override
  public void setNormalFont(JButton button) {
    setNormalFont(false, button);
  }

  @Override
  public void setSmallFont(JButton button) {
    setSmallFont(false, button);
  }
}
