/*
 * Animates a shadow window from a source rectangle toward an anchor component's on-screen centre,
 * resizing it toward the anchor's window size, and then reports to a ConfirmListener. The static
 * show methods validate the anchor and substitute a docked window's dock host. They then either
 * answer the listener at once or create a popup and play or skip its animation. Each onStep moves
 * and resizes the WindowShadow; reaching the centre ends through onEnd and onOK, while a hidden
 * anchor or shadow goes through cancel and onCancel.
 */
package veldaren.attention;

import feature.desktop.DockableWindow;
import feature.selector.menu.ConfirmListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import veldaren.sidecar.WindowShadow;

import jutils.StringUtils;
import jutils.thread.Animator;

import twslaunch.trader.common.Disposable;

public class AttentionPopup extends Animator<Window> implements Disposable {

   public static final int DEFAULT_OFFSET = 15;

   public static final int LARGE_OFFSET = 25;

   /**
    * Distance in pixels between the anchor centre and the rectangle centre at or below which show
    * confirms immediately instead of animating.
    */
   private static final int NEAR_DISTANCE = 100;

   private final ConfirmListener listener;
   private final Rectangle bounds = new Rectangle();
   private final WindowShadow sidecar;
   private final Component anchor;
   private final boolean useAnchorSize;

   private boolean active = true;
   private final AtomicBoolean destroyed = new AtomicBoolean(false);

   public Rectangle getBounds() {
      return bounds;
   }

   public Component getAnchor() {
      return anchor;
   }

   public ConfirmListener getListener() {
      return listener;
   }

   public boolean isDestroyed() {
      return destroyed.get();
   }

   public AttentionPopup(Window w, Component anchor, Rectangle bounds, ConfirmListener listener) {
      this(w, anchor, bounds, listener, false);
   }

   public AttentionPopup(Window w, Component anchor, Rectangle bounds, ConfirmListener listener,
         boolean fadeOut) {
      this(w, anchor, bounds, listener, fadeOut, DEFAULT_OFFSET);
   }

   public AttentionPopup(Window w, Component anchor, Rectangle bounds, ConfirmListener listener,
         boolean fadeOut, int steps) {
      // Passes the boolean on as useAnchorSize, a fixed 20 as the x offset and steps as the y
      // offset of the Animator.
      this(w, anchor, bounds, listener, fadeOut, 20, steps);
   }

   public AttentionPopup(Window w, Component anchor, Rectangle bounds, ConfirmListener listener,
         boolean useAnchorSize, int xOffset, int yOffset) {
      super(w, xOffset, yOffset);
      this.useAnchorSize = useAnchorSize;
      this.anchor = anchor;
      this.listener = listener;
      this.bounds.setBounds(bounds);
      sidecar = new WindowShadow(w);
   }

   public static void show(Component anchor, Rectangle rect, ConfirmListener listener) {
      show(anchor, rect, listener, false, true);
   }

   public static void show(Component anchor, Rectangle rect, ConfirmListener listener,
         boolean anchorSize, boolean fadeIn) {
      show(anchor, rect, listener, anchorSize, fadeIn, DEFAULT_OFFSET);
   }

   public static void show(Component anchor, Rectangle rect, ConfirmListener listener,
         boolean anchorSize, boolean fadeIn, int steps) {
      show(anchor, rect, listener, anchorSize, fadeIn, steps, false);
   }

   /**
    * @param forceFadeIn set to show the popup even when the anchor is within NEAR_DISTANCE of the rectangle
    */
   public static void show(Component anchor, Rectangle rect, ConfirmListener listener,
         boolean anchorSize, boolean fadeIn, int steps, boolean forceFadeIn) {
      // For a docked window the dock host becomes the anchor, so the visibility and position
      // checks below use the host.
      if (anchor instanceof DockableWindow && ((DockableWindow)anchor).isDocked()) {
         anchor = ((DockableWindow)anchor).getDockHost();
      }

      if (anchor == null) {
         listener.onCancel();
         return;
      }
      if (!anchor.isShowing()) {
         listener.onCancel();
         return;
      }
      // A non-window component without a parent cannot have its centre converted to screen
      // coordinates, so it is rejected.
      if (!(anchor instanceof Window) && anchor.getParent() == null) {
         listener.onCancel();
         return;
      }

      if (rect != null) {
         Point centerOnScreen = getCenterOnScreen(anchor);
         // Example: an anchor centre of (500, 300) and a rectangle centre of (560, 380) are
         // exactly 100 px apart, so without forceFadeIn the listener gets onOK and no popup is
         // created.
         double distance =
                  centerOnScreen.distance(new Point((int)rect.getCenterX(), (int)rect.getCenterY()));

         if (distance <= NEAR_DISTANCE && !forceFadeIn) {
            listener.onOK();
            return;
         }
         Window w = anchor instanceof Window ? (Window)anchor
                  : SwingUtilities.getWindowAncestor(anchor);
         AttentionPopup popup = new AttentionPopup(w, anchor, rect, listener,
                  anchorSize, steps);
         // the popup reports to the listener itself once it finishes or is cancelled
         if (fadeIn) {
            popup.play();
         } else {
            popup.skip();
         }
         return;
      }

      listener.onCancel();
   }

   /**
    * Gives the end size of the animation: the anchor's own size when useAnchorSize is set,
    * otherwise the size of the window that contains the anchor.
    */
   private Dimension getTargetSize() {
      if (useAnchorSize) {
         return anchor.getSize();
      }
      Window targetwindow = anchor instanceof Window ? (Window)anchor
               : StringUtils.getWindow(anchor);

      if (targetwindow instanceof DockableWindow && ((DockableWindow)targetwindow).isDocked()) {
         return ((DockableWindow)targetwindow).getSize();
      }

      Dimension targetSize = targetwindow.getSize();
      return targetSize;
   }

   public void cancel() {
      stop();

      // When active, the popup is torn down completely; otherwise only the shadow is hidden. In
      // both cases the animation is stopped before the listener hears onCancel.
      if (active) {
         destroy();
      } else {
         sidecar.setVisible(false);
      }
      listener.onCancel();
   }

   @Override
   public void destroy() {
      // compareAndSet makes teardown run once even when cancel, accept and an outside destroy call
      // overlap.
      if (!destroyed.compareAndSet(false, true)) {
         return;
      }
      stop();

      sidecar.destroy();
   }

   @Override
   protected void onStart() {
      super.onStart();
      sidecar.setBounds(bounds);
      setSidecarVisible(true);
   }

   @Override
   protected void onEnd() {
      super.onEnd();
      accept();
   }

   protected void accept() {
      if (active) {
         destroy();
      } else {
         setSidecarVisible(false);
      }
      listener.onOK();
   }

   private static Point getCenterOnScreen(Component w) {
      Rectangle r = w.getBounds();
      Point center = new Point((int)r.getCenterX(), (int)r.getCenterY());
      if (!(w instanceof Window)) {
         // A component's bounds are relative to its parent, so its centre is converted through the
         // parent; a Window's bounds are already in screen coordinates.
         SwingUtilities.convertPointToScreen(center, w.getParent());
      }
      return center;
   }

   @Override
   protected void onStep(double weight) {
      // If the anchor stops showing or the shadow is hidden mid-animation, the popup aborts with
      // onCancel instead of finishing.
      if (!anchor.isShowing() || !sidecar.isShown()) {
         cancel();
      } else {
         Point r = new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
         Point center = getCenterOnScreen(anchor);

         // Weight is clamped to 1, so a late step never moves past the anchor centre or scales
         // beyond the target.
         double w = Math.min(weight, 1.0);
         Dimension originSize = getTargetSize();
         Dimension size;
         // When the target is narrower than the source, the size interpolates from the source
         // toward the target: source 200×100, target 150×80 and w 0.5 give 175×90. Otherwise each
         // side grows as target × w but never below the source: source 100×50, target 800×600 and
         // w 0.5 give 400×300.
         if (originSize.width < bounds.getSize().width) {
            int h = Math.max((int)(originSize.height * w), bounds.getSize().height);
            if (originSize.height < bounds.getSize().height) {
               h = (int)(originSize.height + (bounds.getSize().height - originSize.height) * (1.0 - w));
            }

            int width = (int)(originSize.width + (bounds.getSize().width - originSize.width)
                     * (1.0 - w));

            size = new Dimension(width, h);
         } else {
            int width = Math.max((int)(originSize.width * w), bounds.getSize().width);
            int height = Math.max((int)(originSize.height * w), bounds.getSize().height);
            size = new Dimension(width, height);
         }

         // The centre travels the fraction w of the way from the source centre to the anchor
         // centre, and the shadow is placed so that its middle sits on that point.
         int dx = (int)(w * (center.x - r.x));
         int dy = (int)(w * (center.y - r.y));
         Point current = new Point(r.x + dx, r.y + dy);

         Point location = new Point(r.x + dx - size.width / 2, r.y + dy
                  - size.height / 2);
         setSidecarBounds(new Rectangle(location, size));

         double distance = current.distance(center);
         // Once within one pixel of the anchor centre, the animation is ended here; the isStopped
         // check keeps onEnd from running again after a stop.
         if (distance < 1.0) {
            if (!isStopped()) {
               stop();
               onEnd();
            }
         }
      }
   }

   public boolean isSidecarShown() {
      return sidecar.isShown();
   }

   public void setSidecarVisible(boolean visible) {
      sidecar.setVisible(visible);
   }

   public void setSidecarColor(Color background) {
      sidecar.setColor(background);
   }

   public void setSidecarBounds(Rectangle bounds) {
      sidecar.setBounds(bounds);
   }
}
