package trader.common;

import java.awt.Rectangle;
import java.util.Comparator;

/**
 * Orders rectangles by x, then by y, ignoring width and height.
 */
final class RectangleComparator implements Comparator<Rectangle>
{
   @Override
   public int compare( Rectangle r1, Rectangle r2 )
   {
      int result = 0;
      
      // Example: (1,5) against (1,3) gives 1; rectangles with the same origin but different sizes
      // compare as 0.
      if ( r1.x == r2.x )
      {
         if ( r1.y > r2.y )
            result = 1;
         else {
            result = ((r1.y < r2.y ) ? -1 : 0);                  
         }            
      }
      else {
         result = (r1.x > r2.x ) ? 1 : -1;
      }
      
      return result;
   }
}
