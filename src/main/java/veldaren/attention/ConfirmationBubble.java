package veldaren.attention;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import feature.selector.menu.ConfirmListener;

/**
 * Draws the eye from a screen point to a component, e.g. from the clicked cell to the window
 * that opened for it; the listener hears when the bubble arrives or is cancelled.
 */
public final class ConfirmationBubble {

   private ConfirmationBubble() {
   }

   /**
    * Shows the bubble moving from the point (screen coordinates, or none) to the anchor; with
    * anchorSize it grows to the anchor's size, with fadeIn it is animated.
    */
   public static void show(Component anchor, Point from, ConfirmListener listener, boolean anchorSize, boolean fadeIn) {
      Rectangle rect = from == null ? null : new Rectangle(from.x, from.y, 1, 1);
      AttentionPopup.show(anchor, rect, listener, anchorSize, fadeIn);
   }
}
