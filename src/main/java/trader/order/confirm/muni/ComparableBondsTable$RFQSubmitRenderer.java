package trader.order.confirm.muni;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.SwingConstants;

import trader.common.tag.Tags;

/**
 * The button drawn in the RFQ submit cells of a comparable bonds table. One instance paints every
 * such cell: the cell renderer sets its text, colours and pressed state for the cell before it is
 * painted, so it is never added to a container itself.
 */
public class ComparableBondsTable$RFQSubmitRenderer extends JButton {
   private static final long serialVersionUID = 1L;

   public ComparableBondsTable$RFQSubmitRenderer() {
      super(Tags.RFQ_SUBMIT_LABEL.text());
      this.setHorizontalAlignment(SwingConstants.CENTER);
      this.setMargin(new Insets(0, 2, 0, 2));
      this.setFocusable(false);
      this.setOpaque(true);
   }
}
