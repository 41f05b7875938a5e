/*
 * Cell renderer for the forward rate table that stripes rows and repeats each cell's text as an
 * HTML tooltip sized to the renderer's font. Every cell gets the table's foreground; odd rows take
 * the alternate row colour derived from the table background and even rows the table background
 * itself.
 */
package ia.irview.view;

import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.gui.fonts.HtmlTools;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jtable.layout.LayoutTableView;

/** Table cell renderer */
class RateCellRenderer extends DefaultTableCellRenderer {
  RateCellRenderer(ForwardRateView owner) {
    this.owner = owner;
  }

  @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Object context = ForwardRateView.getContext();
    Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    Object cc = context;
    // Rows 1, 3, 5 and so on are striped; row 0 is not.
    int stripped = row % 2;
    Color fgColor;
    if (cc == null) stripped = (stripped == 1) ? 1 : 0;
    Component comp = component;
    fgColor = table.getForeground();
    if (cc == null) {
      comp.setForeground(fgColor);
      if (stripped != 0) {
        fgColor = LayoutTableView.alternateRowColor(table.getBackground());
        component.setBackground(fgColor);
        if (cc != null) {
          comp = component;
          fgColor = table.getBackground();
          comp.setBackground(fgColor);
        }
      } else {
        // Even rows set the background explicitly because the superclass keeps the last background
        // set on its shared component, which would otherwise leave the stripe colour on.
        comp = component;
        fgColor = table.getBackground();
        comp.setBackground(fgColor);
      }
    } else component.setBackground(fgColor);
    applyTooltip(component);
    return component;
  }

  private void applyTooltip(Component component) {
    JLabel label  = (JLabel) component;
    label.setToolTipText(HtmlTools.wrapWithHtmlFontSize(label.getText(),
      FontTools.calulateHtmlFontSize(getFont().getSize())));
  }

  final ForwardRateView owner;
}
