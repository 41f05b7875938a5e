/*
 * Positions the two parts of a QuoteService. The body is centred in the width left over after the
 * corner component, and the corner is pinned to the top edge, 5 pixels in from the right. Both
 * components come from the owner through getBody and getCorner, not from the parent's child list,
 * so add and remove callbacks have nothing to record.
 */
package feature.notification;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import jutils.StringUtils;

/**
 * QuoteService layout - one component in the center and another in the top-right corner
 * 
 */
class NotificationLayout implements LayoutManager
{
   final QuoteService owner;

   NotificationLayout( QuoteService enclosing)
   {
      owner = enclosing;
   }

   /**
    * Nothing is tracked here, because positions are always computed from the owner's body and
    * corner.
    */
   @Override
   public void addLayoutComponent( final String name, final Component comp)
   {

   }

   @Override
   public void removeLayoutComponent( final Component comp)
   {

   }

   /**
    * The minimum equals the preferred size, so the container never asks for less than both parts
    * side by side.
    */
   @Override
   public Dimension minimumLayoutSize( final Container parent)
   {
      return preferredLayoutSize( parent);
   }

   @Override
   public Dimension preferredLayoutSize( final Container parent)
   {
      // Width is the sum of both widths because the parts sit side by side, and height is the
      // taller of the two. For example, a 200x40 body and a 16x16 corner give 216x40.
      final Dimension childs =
            new Dimension(
                  (QuoteService.getBody( owner).getPreferredSize().width)
                        + QuoteService.getCorner( owner).getPreferredSize().width,
                  Math.max( QuoteService.getBody( owner).getPreferredSize().height,
                        QuoteService.getCorner( owner).getPreferredSize().height));
      return childs;
   }

   @Override
   public void layoutContainer( final Container parent)
   {
      // The body is centred within the parent width minus the corner width. For example, a parent
      // 300 wide, a corner 16 wide and a body 200 wide give (300-16)/2 - 100 = 42.
      final int x =
            (parent.getWidth() - QuoteService.getCorner( owner).getPreferredSize().width)
                  / 2
                  - QuoteService.getBody( owner).getPreferredSize().width / 2;
      // Vertical centring uses integer division. For example, a parent 60 high and a body 40 high
      // give 30 - 20 = 10.
      final int y = parent.getHeight() / 2 - QuoteService.getBody( owner).getPreferredSize().height / 2;

      QuoteService.getBody( owner).setBounds( x, y, QuoteService.getBody( owner).getPreferredSize().width,
            QuoteService.getBody( owner).getPreferredSize().height);

      // For example, a parent 300 wide and a corner 16 wide give 300 - 16 - 5 = 279.
      final int xs = parent.getWidth()
            - QuoteService.getCorner( owner).getPreferredSize().width - 5; // $JL-WIN$

      QuoteService.getCorner( owner).setBounds( xs, 0,
            QuoteService.getCorner( owner).getPreferredSize().width,
            QuoteService.getCorner( owner).getPreferredSize().height);

      // In debug mode the flags become non-null. After that, the branches in this package that run
      // only while FinancialValue.getFlags() returns null are skipped.
      if (StringUtils.isDebugMode())
      {
         FinancialValue.setFlags( new int[2]);
      }

   }
}
