/*
 * A view that does nothing: it reports itself empty, ignores activation, refresh, font and clear
 * calls, and returns null as its preferred size.
 */
package veldaren.wintab;

import java.awt.Dimension;
import java.awt.Font;

public class NullWintabView implements ClearingHandler {
   @Override
   public boolean isEmpty() {
      return true;
   }

   @Override
   public void activate() {

   }

   @Override
   public void deactivate() {

   }

   @Override
   public void refresh() {

   }

   @Override
   public void setFont(Font newFont) {

   }

   @Override
   public void clear() {

   }

   @Override
   public Dimension getPreferredSize() {
      return null;
   }
}
