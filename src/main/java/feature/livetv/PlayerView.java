package feature.livetv;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.Timer;

/**
 * The view of a live TV panel. It stacks the player's video (top), the hover controls (left), the
 * status icon (right), an overlay (bottom) and a centred message (center), with the position slider
 * along the bottom edge. While a player is shown, its content model is refreshed periodically.
 */
class PlayerView extends JPanel {
   private static final Dimension DEFAULT_SIZE = new Dimension(320, 180);
   private static final int REFRESH_MILLIS = 60 * 1000;

   /** The position slider: 0.0 is the live edge, 1.0 the oldest point the stream keeps. */
   static final class PositionSlider extends JSlider {
      PositionSlider() {
         super(0, SliderControl.STEPS, 0);
         setOpaque(false);
      }

      double value() {
         return getValue() / (double) SliderControl.STEPS;
      }
   }

   PlayerView(EventTypeMapping controller) {
      this.controller = controller;
      setOpaque(false);
      setLayout(new PlayerLayout(this, LayoutAccessTag.INSTANCE));

      JLabel optionsLabel = new JLabel("CC");
      this.options = new MarketplaceReimportCallback(controller, optionsLabel);
      JPanel controls = new JPanel(new BorderLayout());
      controls.setOpaque(false);
      JPanel optionsBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
      optionsBar.setOpaque(false);
      optionsBar.add(optionsLabel);
      controls.add(optionsBar, BorderLayout.SOUTH);
      this.left = controls;

      this.refreshTimer = new Timer(REFRESH_MILLIS, e -> new RefreshTask(this).run());
      this.refreshTimer.setRepeats(true);
      this.contentListener = this::onContentChanged;
      controller.addListener(contentListener);
      rebuild();
      hideControls();
   }

   static JComponent getTop(PlayerView view) {
      return view.top;
   }

   static JComponent getLeft(PlayerView view) {
      return view.left;
   }

   static JComponent getRight(PlayerView view) {
      return view.right;
   }

   static JComponent getBottom(PlayerView view) {
      return view.bottom;
   }

   static JComponent getCenter(PlayerView view) {
      return view.center;
   }

   static PositionSlider getSlider(PlayerView view) {
      return view.slider;
   }

   static Dimension getDefaultSize() {
      return new Dimension(DEFAULT_SIZE);
   }

   /** Set while a player is shown and its content is refreshed periodically. */
   static AtomicBoolean refreshing(PlayerView view) {
      return view.refreshing;
   }

   static EventTypeMapping getController(PlayerView view) {
      return view.controller;
   }

   /** Shows the hover controls and the position slider. */
   void showControls() {
      left.setVisible(true);
      slider.setVisible(true);
   }

   void hideControls() {
      left.setVisible(false);
      slider.setVisible(false);
   }

   /** The video component of the player; null removes it and stops the periodic refresh. */
   void setPlayerComponent(JComponent component) {
      top = component;
      if (component != null) {
         refreshing.set(true);
         refreshTimer.start();
      } else {
         refreshing.set(false);
         refreshTimer.stop();
      }
      rebuild();
   }

   /** The status icon; it is shown in the top-right corner. */
   void setTopRight(JComponent component) {
      if (component == null) {
         right = null;
      } else {
         JPanel corner = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         corner.setOpaque(false);
         corner.add(component);
         right = corner;
      }
      rebuild();
   }

   /** A component covering the whole view; while it is shown the slider is hidden. */
   void setOverlay(JComponent component) {
      bottom = component;
      rebuild();
   }

   /** A message shown in the middle of the view at its preferred size. */
   void setCenter(JComponent component) {
      center = component;
      rebuild();
   }

   void destroy() {
      refreshing.set(false);
      refreshTimer.stop();
      controller.removeListener(contentListener);
      removeAll();
   }

   // The content model changed: its font goes to the options button, and the view is redrawn.
   private void onContentChanged() {
      options.getLabel().setFont(controller.getFontType().font());
      revalidate();
      repaint();
   }

   // Re-adds the parts so the front ones (status icon, controls) paint above the video.
   private void rebuild() {
      removeAll();
      add(slider);
      addIfSet(right);
      addIfSet(left);
      addIfSet(center);
      addIfSet(bottom);
      addIfSet(top);
      revalidate();
      repaint();
   }

   private void addIfSet(JComponent component) {
      if (component != null) {
         add(component);
      }
   }

   private final EventTypeMapping controller;
   private final MarketplaceReimportCallback options;
   private final PositionSlider slider = new PositionSlider();
   private final AtomicBoolean refreshing = new AtomicBoolean();
   private final Timer refreshTimer;
   private final Runnable contentListener;
   private final JComponent left;
   private JComponent top;
   private JComponent right;
   private JComponent bottom;
   private JComponent center;
}
