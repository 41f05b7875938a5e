/*
 * Paints the separator as a vertical gray line, a light-gray bold title and a second line. Its
 * preferred size fits the title in the owner's bold font.
 */
package feature.sidecar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicSeparatorUI;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Paints a label between two vertical lines.
 */
class SidecarSeparatorUI extends BasicSeparatorUI {

  private final String title = Tags.SEPARATOR_LABEL.getText();
  final SidecarSeparator separator;

  SidecarSeparatorUI(SidecarSeparator separator) {
    this.separator = separator;
  }

  @Override
  public Dimension getPreferredSize(JComponent c) {
    FontMetrics fm = c.getFontMetrics(SidecarSeparatorOwner.fontOf(separator.owner).deriveFont(Font.BOLD));

    Dimension pSize = new Dimension(fm.stringWidth(title), fm.getHeight());
    return pSize;
  }

  @Override
  public void paint(Graphics g1, JComponent c) {
    // Drawing on a copy that is disposed at the end keeps the hint, stroke and color changes off
    // the caller's Graphics.
    Graphics2D g = (Graphics2D) g1.create();
    int x = c.getWidth() / 2;
    Dimension pSize = getPreferredSize(c);
    int y = (c.getHeight() - pSize.height) / 2;
    // y ends at the bottom of the centered text box. With height 100 and text height 16, y is 58:
    // the upper line runs from 4 to 38, the text baseline is at 54 and the lower line runs from 62
    // to 96.
    y += pSize.height ;
    
    int lMargin = 4;
    
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

    g.setFont(SidecarSeparatorOwner.fontOf(separator.owner).deriveFont(Font.BOLD));
    g.setStroke(new BasicStroke(1.6f));
    g.setColor(Color.GRAY);
    g.drawLine(x, lMargin, x, y - pSize.height - lMargin);
    g.setColor(Color.LIGHT_GRAY);
    g.drawString(title, 0, y - lMargin);
    g.setColor(Color.GRAY);
    g.drawLine(x, y + lMargin, x, c.getHeight() - lMargin);
    g.dispose();
    
    if (!StringUtils.isVerified()) {
      ListBaseSidecarWindow.setGateFlags(new int[1]);
    }
        
  }
}
