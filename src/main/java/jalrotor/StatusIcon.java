package jalrotor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A small status mark drawn as text, such as the drill-down state of a row. One icon may serve
 * many cells: configure sets what the next paint draws.
 */
public class StatusIcon implements Icon {
   private int gap;
   private String text;
   private Color color;
   private Font font;
   private boolean enabled = true;

   /** @param gap pixels left free after the mark; text the mark; color its colour, null for the cell's */
   public StatusIcon(int gap, String text, Color color) {
      this.gap = gap;
      this.text = text == null ? "" : text;
      this.color = color;
   }

   /** Sets the mark the icon draws next. */
   public void configure(int gap, String text, Color color, Font font, boolean enabled) {
      this.gap = gap;
      this.text = text == null ? "" : text;
      this.color = color;
      this.font = font;
      this.enabled = enabled;
   }

   public String getText() {
      return text;
   }

   @Override
   public void paintIcon(Component c, Graphics g, int x, int y) {
      if (text.isEmpty()) {
         return;
      }
      Graphics2D g2 = (Graphics2D) g.create();
      try {
         g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
         Font f = fontFor(c);
         g2.setFont(f);
         Color fg = color != null ? color : c != null ? c.getForeground() : Color.BLACK;
         g2.setColor(enabled ? fg : fg.brighter());
         FontMetrics fm = g2.getFontMetrics(f);
         g2.drawString(text, x, y + fm.getAscent());
      } finally {
         g2.dispose();
      }
   }

   @Override
   public int getIconWidth() {
      return text.isEmpty() ? 0 : metrics().stringWidth(text) + gap;
   }

   @Override
   public int getIconHeight() {
      return text.isEmpty() ? 0 : metrics().getHeight();
   }

   private Font fontFor(Component c) {
      return font != null ? font : c != null && c.getFont() != null ? c.getFont() : new Font(Font.DIALOG, Font.PLAIN, 12);
   }

   private FontMetrics metrics() {
      java.awt.image.BufferedImage scratch = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB);
      Graphics g = scratch.getGraphics();
      try {
         return g.getFontMetrics(fontFor(null));
      } finally {
         g.dispose();
      }
   }
}
