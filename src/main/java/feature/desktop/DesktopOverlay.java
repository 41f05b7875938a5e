package feature.desktop;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * Darkens a desktop except where its frames are, laid over the desktop pane in the modal layer.
 * The mask follows the frames each time it is painted.
 */
public class DesktopOverlay {

   private static final Color DEFAULT_COLOR = new Color(0, 0, 0, 96);

   private final DesktopPane desktop;
   private final MaskedPanel panel;

   public DesktopOverlay(DesktopPane desktop) {
      this(desktop, DEFAULT_COLOR);
   }

   public DesktopOverlay(DesktopPane desktop, Color color) {
      this.desktop = desktop;
      this.panel = new MaskedPanel(this, Owner.OVERLAY);
      panel.setOpaque(false);
      panel.setBackground(color);
   }

   /** The panel that paints the mask. */
   public JComponent getComponent() {
      return panel;
   }

   public boolean isShowing() {
      return panel.getParent() == desktop;
   }

   /** Lays the mask over the whole desktop. */
   public void show() {
      panel.setBounds(0, 0, desktop.getWidth(), desktop.getHeight());
      if (!isShowing()) {
         desktop.add(panel, JLayeredPane.MODAL_LAYER);
      }
      panel.setVisible(true);
      desktop.repaint();
   }

   /** Takes the mask off the desktop. */
   public void hide() {
      if (isShowing()) {
         desktop.remove(panel);
         desktop.repaint();
      }
   }

   static DesktopPane desktopOf(DesktopOverlay overlay) {
      return overlay.desktop;
   }
}
