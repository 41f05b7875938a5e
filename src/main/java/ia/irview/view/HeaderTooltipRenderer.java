/*
 * Table header renderer that gives the forward rate column header a tooltip with the full forward
 * rate label, in HTML sized to the renderer's font. The same label component draws every header
 * cell, so headers with other text have their tooltip cleared.
 */
package ia.irview.view;

import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.gui.fonts.HtmlTools;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import twslaunch.ji18n.Messages;

/** Tooltip renderer for forward rate short label */
class HeaderTooltipRenderer extends DefaultTableCellRenderer {
  HeaderTooltipRenderer(ForwardRateView owner) {
    this.owner = owner;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Object context = ForwardRateView.getContext();
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    JLabel renderedLabel = (JLabel) c;
    String brief = Messages.get("Forward_Rate_Short");
    // Matched by text, so it follows RateTableModel's name for column 1, which uses the same
    // message.
    boolean foundTooltip = brief.equals(renderedLabel.getText());

    Object test = context;
    if (context == null) {
      if (!foundTooltip) {
        renderedLabel.setToolTipText(null);
        return c;
      }
      renderedLabel.setOpaque(false);
      renderedLabel.setToolTipText(HtmlTools.wrapWithHtmlFontSize(ForwardRateView.FORWARD_RATE_LABEL,
        FontTools.calulateHtmlFontSize(getFont().getSize())));
    }
    if(test == null) return c;
    renderedLabel.setToolTipText(null);
    return c;
  }

  final ForwardRateView owner;
}
