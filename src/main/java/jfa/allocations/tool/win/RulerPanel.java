/*
 * Paints a gray horizontal line across the panel when it is wider than 30 scaled units, running
 * from x 15 to 15 scaled units before the right edge.
 */
package jfa.allocations.tool.win;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class RulerPanel extends JPanel {
  /*outer*/ final AllocationToolPanel owner;

  private RulerPanel(AllocationToolPanel owner) {
    this.owner = owner;
  }

  @Override
  public void paint(Graphics g) {
    super.paint(g);
    final int flow = AllocationToolPanel.flowCheck();
    // With a zero flowCheck, a non-Graphics2D context skips painting and the line sits at
    // mid-height. Otherwise height stays 1 or 0, so height / 2 puts the line at y 0.
    int height = g instanceof Graphics2D ? 1 : 0;
    if (flow == 0) {
      if (height == 0) return;
      height = getHeight();
    }
    final int width = getWidth();
    if (width > owner.scale(30)) {
      final Graphics2D g2d = (Graphics2D) g;
      g2d.setColor(Color.GRAY);
      g2d.drawLine(15, height / 2, width - owner.scale(15), height / 2);
    }
  }

  RulerPanel(AllocationToolPanel owner, PanelAccessTag tag) {
    this(owner);
  }
}
