/*
 * Draws a soft frame in the background color, made of seven nested rectangles, before the normal
 * painting. The highlight color is used as the non-selected background.
 */
package feature.configure.panels.generic;

import feature.configure.DateFormatContext;

import java.awt.Color;
import java.awt.Graphics;

class ShadowPanel extends DateFormatContext
{
   public ShadowPanel()
   {
      super();
      
      setBackgroundNonSelectionColor(ConfigurationPanel.getHighlightColor());
   }
   
   @Override
   public void paint(Graphics graphics)
   {
      Color aCol = getBackground();
      
      // With no background color nothing is drawn, not even the superclass content.
      if (aCol != null)
      {
         for(int i=0;i<7;i++)
         {
            // Alpha rises by 42.5 per ring, giving 0, 42, 85, 127, 170, 212 and 255 for i from 0
            // to 6, so the outer ring is clear and the inner one opaque.
            graphics.setColor(new Color(aCol.getRed(),aCol.getGreen(),aCol.getBlue(),(int) (42.5*i)));
            graphics.drawRect(i, i, getWidth()-2*i, getHeight()-2*i);
         }
         
         graphics.setColor(new Color(aCol.getRed(),aCol.getGreen(),aCol.getBlue()));
         graphics.fillRect(6, 6, getWidth()-12, getHeight()-12);
         
         super.paint(graphics);
      }
   }
}
