/*
 * Turns one fixed gap, given in logical pixels, into Swing borders and struts sized for the owning
 * QuoteDetailsLayout's current font. Each method asks the layout to scale the gap when it is
 * called, so nothing is cached and the sizes follow font changes.
 */
package feature.quotedetails.graphical;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.border.Border;

import jutils.StringUtils;

public  class LayoutSpacing {
   private final int gap;
   final QuoteDetailsLayout layout;

   public LayoutSpacing(QuoteDetailsLayout outer,int g) {
      this.layout = outer;
      this.gap = g;
   }

   /**
    * The layout multiplies the gap by the font size over 14 and truncates the result. A gap of 4
    * at a 21-point font gives 6, and at a 10-point font gives 2.
    */
   public int getScaledGap() {
      return this.layout.scale(gap);
   }

   /** The gap scaled to the current font, as a grid gap. */
   public int getSize() {
      return getScaledGap();
   }

   /** A vertical strut of this gap, used as a spacer row. */
   public Component getComponent() {
      return createVerticalStrut();
   }
   /** An empty border of this gap on every side. */
   public Border getBorder() {
      return createBorder();
   }

   /**
    * Builds equal insets on all four sides, each scaled separately from the same gap.
    */
   public Border createBorder() {
      StringUtils[] n = QuoteDetailsLayout.getSharedState();
      Border jj =  BorderFactory.createEmptyBorder(
              layout.scale(gap),
              layout.scale(gap),
              layout.scale(gap),
              layout.scale(gap)
      );
      if(!StringUtils.isReady() )
         QuoteDetailsLayout.setSharedState(new StringUtils[3]);
      return jj;
   }

   /**
    * Uses top and bottom insets only, with left and right kept at zero; createHorizontalBorder is
    * its mirror.
    */
   public Border createVerticalBorder() {
      return BorderFactory.createEmptyBorder(
              layout.scale(gap),
              0,
              layout.scale(gap),
              0
      );
   }

   public Border createHorizontalBorder() {
      return BorderFactory.createEmptyBorder(
              0,
              layout.scale(gap),
              0,
              layout.scale(gap)
      );
   }

   public Component createHorizontalStrut() {
      return Box.createHorizontalStrut(layout.scale(gap));
   }

   public Component createVerticalStrut() {
      return Box.createVerticalStrut(layout.scale(gap));
   }



}
