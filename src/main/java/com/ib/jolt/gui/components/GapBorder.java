package com.ib.jolt.gui.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * The outer border of an NGapPanel: empty insets for the left and right gaps, and a one-pixel top
 * row where the panel's separator line is drawn when the panel is marked as a separator.
 */
class GapBorder extends EmptyBorder {

  private static final long serialVersionUID = 1L;

  private final NGapPanel owner;

  GapBorder(NGapPanel owner, int top, int left, int bottom, int right) {
    super(top, left, bottom, right);
    this.owner = owner;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    if (!owner.isSeparator() || top <= 0) {
      return;
    }
    // The line takes the separator color, else the panel's foreground.
    Color color = owner.getSeparatorColor() != null ? owner.getSeparatorColor() : c.getForeground();
    Color old = g.getColor();
    g.setColor(color);
    g.fillRect(x, y, width, top);
    g.setColor(old);
  }
}
