/*
 * Label whose preferred and minimum sizes are passed through ComponentUtils.ensureWidth with a
 * width of a fixed number of characters, measured with the current font's 'w'. It also offers
 * helpers that wrap it in a panel.
 */
package trader.common.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

import trader.common.ComponentUtils;

public class StyledLabel extends JLabel
{
   private final int charCount;

   public StyledLabel ( int count )
   {
      charCount = count;
   }

   @Override
   public Dimension getPreferredSize ()
   {
      return ComponentUtils.ensureWidth ( super.getPreferredSize (), widthInChars () );
   }

   @Override
   public Dimension getMinimumSize ()
   {
      return ComponentUtils.ensureWidth ( super.getMinimumSize (), widthInChars () );
   }

   public JComponent withSidePadding ()
   {
      // Styles the label, pads it left and right by one gap width, and returns the centring panel
      // that wraps it rather than the label itself.
      ComponentUtils.styleLabel ( this );
      setBorder ( BorderFactory.createEmptyBorder ( 0, ComponentUtils.GAP_SIZE.width, 0, ComponentUtils.GAP_SIZE.width ) );
      return ComponentUtils.wrapInPanel ( this, BorderLayout.CENTER );
   }

   /** The label in a panel of its own, centred, so the panel can be given a background. */
   public JComponent createWrapper ()
   {
      JComponent wrapper = ComponentUtils.wrapInPanel ( this, BorderLayout.CENTER );
      wrapper.setOpaque ( true );
      return wrapper;
   }

   private int widthInChars ()
   {
      // Width in pixels for charCount characters: 10 characters with a 'w' 9 pixels wide gives 90.
      FontMetrics metrics = getFontMetrics ( getFont () );
      return charCount * metrics.charWidth ( 'w' );
   }

}
