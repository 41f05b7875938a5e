package jalrotor.marketvalue;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Tooltip content around a text pane that a subclass builds. The pane is built on first use and
 * again on refresh, so it shows the text of the moment.
 */
abstract class holdingsExpiriesKey extends JPanel {

   private JTextPane pane;

   holdingsExpiriesKey() {
      super(new BorderLayout());
      setOpaque(false);
   }

   /** Builds the text pane shown. */
   protected abstract JTextPane buildPane();

   /** The pane shown, built on first use. */
   public JTextPane getPane() {
      if (pane == null) {
         pane = buildPane();
         add(pane, BorderLayout.CENTER);
      }
      return pane;
   }

   /** Builds the pane again, e.g. after its text changed. */
   public void refresh() {
      if (pane != null) {
         remove(pane);
         pane = null;
      }
      getPane();
      revalidate();
      repaint();
   }

   @Override
   public void addNotify() {
      getPane();
      super.addNotify();
   }
}
