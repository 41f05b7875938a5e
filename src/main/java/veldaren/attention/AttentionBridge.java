package veldaren.attention;

import java.awt.Component;
import java.awt.Rectangle;

import feature.selector.menu.ConfirmListener;

/**
 * Lets parts outside this package draw the eye from a place on the screen to a component: a
 * shadow moves from the rectangle to the component, and the listener hears when it arrived or was
 * cancelled.
 */
public final class AttentionBridge {

   private AttentionBridge() {
   }

   /**
    * @param target     the component the shadow moves to
    * @param from       where it starts, in screen coordinates
    * @param listener   told onOK when the shadow arrived (or the start is already near), onCancel
    *                   when it could not be shown
    * @param anchorSize whether the shadow ends at the size of the component rather than of its window
    * @param fadeIn     whether the move is animated; otherwise it ends at once
    * @param steps      the number of steps of the animation
    */
   public static void animate(Component target, Rectangle from, ConfirmListener listener, boolean anchorSize,
         boolean fadeIn, int steps) {
      AttentionPopup.show(target, from, listener, anchorSize, fadeIn, steps);
   }
}
