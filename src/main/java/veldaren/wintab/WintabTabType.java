package veldaren.wintab;

import java.awt.Dimension;
import java.awt.Font;

/**
 * View model of a window tab: activated and deactivated with the tab, refreshed, given the tab
 * font, and asked for the size it wants. {@link #DEFAULT} and {@link #STANDARD} are empty models
 * for tabs without content of their own.
 */
public interface WintabTabType {

   WintabTabType DEFAULT = new NullWintabView();
   WintabTabType STANDARD = new NullWintabView();

   boolean isEmpty();

   void activate();

   void deactivate();

   void refresh();

   void setFont(Font font);

   void clear();

   /** Size the content wants, or null to let the window decide. */
   Dimension getPreferredSize();

   /** Applies a new font; the same as setFont unless a model needs more. */
   default void applyFont(Font font) {
      setFont(font);
   }

   /** Size for a newly opened window. */
   default Dimension getDefaultSize() {
      return getPreferredSize();
   }

   /** Size to open the window with. */
   default Dimension getSize() {
      return getDefaultSize();
   }
}
