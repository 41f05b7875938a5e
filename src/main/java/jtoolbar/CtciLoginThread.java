package jtoolbar;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Small round button beside a submenu toolbar button, showing the owner's status circle. It is
 * usable only while its owner is enabled.
 */
class CtciLoginThread extends JButton {

  final SubMenuToolbarButton owner;

  CtciLoginThread(SubMenuToolbarButton owner) {
    this.owner = owner;
    setFocusable(false);
    setBorderPainted(false);
    setContentAreaFilled(false);
    setRolloverEnabled(true);
  }

  @Override
  public boolean isEnabled() {
    return super.isEnabled() && (owner == null || owner.isEnabled());
  }

  @Override
  public Dimension getPreferredSize() {
    // Square, as wide as it is high, so the status circle stays round.
    Dimension size = super.getPreferredSize();
    int side = Math.max(size.width, size.height);
    return new Dimension(side, side);
  }
}
