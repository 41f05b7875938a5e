/*
 * Tracks mouse presses and component moves and resizes on a desktop, so the factory learns when a
 * mouse-driven move has ended. Component events mark a resize or a move and clear the factory's
 * last location. The AWT mouse listener keeps only events whose source lies inside this desktop
 * and records press and release. A press resets both flags and sets mouseDown, and a release that
 * follows a move reports the new mouse state through updateMoveState. The resized flag makes
 * componentMoved skip the one move that directly follows a resize.
 */
package feature.desktop;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

final class DesktopEventListener implements ComponentListener, AWTEventListener {
   /**
    * True between a press and a release inside this desktop, and passed to updateMoveState.
    */
   private boolean mouseDown;
   private boolean moved;
   private boolean resized;
   final PortfolioTableModelFactory desktop;

   private DesktopEventListener(PortfolioTableModelFactory desktop) {
      this.desktop = desktop;
   }

   @Override
   public void componentShown(ComponentEvent event) {
   }

   @Override
   public void componentHidden(ComponentEvent event) {
   }

   @Override
   public void componentResized(ComponentEvent event) {
      this.resized = true;
      // Every resize forgets the factory's remembered location and cancels any pending move,
      // whether or not the mouse is down.
      PortfolioTableModelFactory.setLastLocation(this.desktop, (Point)null);
      StringUtils[] flags = DockableWindow.getFlags();
      this.moved = false;
      MarketplaceReimportCallback callback = this.desktop.getReimportCallback();
      if(flags != null) {
         if(callback == null) {
            return;
         }
      }

      // Each resize deactivates the desktop's reimport callback when one is set.
      callback.setActive(false);
   }

   @Override
   public void componentMoved(ComponentEvent event) {
      StringUtils[] flags = DockableWindow.getFlags();
      DesktopEventListener listener = this;
      if(flags != null) {
         if(!listener.resized) {
            // A genuine move drops the last location and reports the current mouse state at once,
            // even while the button is still held.
            PortfolioTableModelFactory.setLastLocation(this.desktop, (Point)null);
            this.moved = true;
            PortfolioTableModelFactory.updateMoveState(this.desktop, this.mouseDown);
         }

         listener = this;
      }

      // The flag is cleared here, so only the first move after a resize is skipped.
      listener.resized = false;
   }

   @Override
   public void eventDispatched(AWTEvent event) {
      // The cast requires this listener to be registered only for mouse events; any other AWTEvent
      // would throw ClassCastException.
      MouseEvent mouseEvent = (MouseEvent)event;
      StringUtils[] flags = DockableWindow.getFlags();
      int inside = 0;
      int value = inside;
      if(flags != null) {
         // Nested components count too: the nearest PortfolioTableModelFactory ancestor of the
         // source must be this exact desktop.
         if(value == 0 && SwingUtilities.getAncestorOfClass(PortfolioTableModelFactory.class, (Component)event.getSource()) == this.desktop) {
            inside = 1;
         }

         value = inside;
      }

      if(flags != null) {
         if(value == 0) {
            return;
         }

         value = mouseEvent.getID();
      }

      // 501 is MOUSE_PRESSED, 502 is MOUSE_RELEASED
      int expected = 501;
      DesktopEventListener listener;
      pressCheck: {
         if(flags != null) {
            if(value == expected) {
               this.moved = false;
               this.resized = false;
               this.mouseDown = true;
            }

            value = mouseEvent.getID();
            if(flags == null) {
               break pressCheck;
            }

            expected = 502;
         }

         // Only presses and releases pass this point; clicks, drags and other mouse events stop
         // here.
         if(value != expected) {
            return;
         }

         this.mouseDown = false;
         listener = this;
         if(flags == null) {
            PortfolioTableModelFactory.updateMoveState(listener.desktop, this.mouseDown);
            return;
         }

         value = listener.moved ? 1 : 0;
      }

      // Only a release after a move reports to the factory; a plain click leaves moved false and
      // sends nothing.
      if(value != 0) {
         this.moved = false;
         listener = this;
         PortfolioTableModelFactory.updateMoveState(listener.desktop, this.mouseDown);
      }

   }

   /**
    * The tag argument is ignored; this constructor just gives package code a way to reach the
    * private one.
    */
   DesktopEventListener(PortfolioTableModelFactory desktop, EventListenerTag tag) {
      this(desktop);
   }
}
