package feature.fyi;

import java.awt.Cursor;

import javax.swing.JButton;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * A footer button of the FYI sidecar, drawn as a flat link. The primary one dismisses the listed
 * items; what it does on a click is wired by the sidecar panel.
 */
class TransferPosition {
   private JButton button;

   /** The label of the button. */
   protected Tag getLabel() {
      return Tags.CLEAR_ALL;
   }

   /** Makes the button, remembering it; null when there is no button to show. */
   JButton createButton() {
      JButton b = new JButton(getLabel().getText());
      b.setBorderPainted(false);
      b.setContentAreaFilled(false);
      b.setFocusPainted(false);
      b.setOpaque(false);
      b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      this.button = b;
      return b;
   }

   /** The button last made; null before createButton. */
   JButton getButton() {
      return this.button;
   }
}
