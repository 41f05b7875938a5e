/*
 * Label UI that paints no text, only a tick dot whose location and colour come from the owning
 * LayeredTextRenderer.
 */
package jcolumn;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import qmor.BoxPainter;
import qmor.tickdot.TickDotLocation;

//use this to draw just the tick dots.
class TickDotLabelUI extends BasicLabelUI {
   final LayeredTextRenderer owner;
   TickDotLabelUI(LayeredTextRenderer owner) {
      super();
      this.owner = owner;
   }
   public void update(Graphics g, JComponent c) {
      super.update(g, c);
   }
   protected void paintEnabledText(JLabel label,
                                Graphics g,
                                String s,
                                int textX,
                                int textY) {
      // Nothing is drawn when the location is NONE, and of the other locations only LEFT draws
      // here, and only with a non-null colour.
      if (LayeredTextRenderer.getTickDotLocation(owner) != TickDotLocation.NONE) {
         int dotHeight = 5;
         int ht = label.getHeight();
         // Centres the 5-pixel dot vertically: a 15-pixel-high label gives an offset of 5, passed
         // to the painter with x 2.
         int pixUp = (ht - dotHeight) / 2;
         if (LayeredTextRenderer.getTickDotLocation(owner) == TickDotLocation.LEFT) {
            if (LayeredTextRenderer.getTickDotColor(owner) != null)
               BoxPainter.paintBox(g, LayeredTextRenderer.getTickDotColor(owner), 2, pixUp, dotHeight);
         }
      }
   }
}
