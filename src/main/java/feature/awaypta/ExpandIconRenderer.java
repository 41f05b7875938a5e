/*
 * Draws the expand-state column as an icon with blank text: EXPANDED and COLLAPSED get the tree
 * icons held by AwayPtaTableModel, and any other state gets no icon. Values that are not expand
 * states are left as the default renderer drew them.
 */
package feature.awaypta;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class ExpandIconRenderer extends DefaultTableCellRenderer {
	ExpandIconRenderer() {
	}

	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object object, boolean isSelected, boolean hasFocus, int row, int column) {
		Component tableCellRendererComponent = super.getTableCellRendererComponent(jTable, object, isSelected, hasFocus, row, column);
		if ((tableCellRendererComponent instanceof JLabel) && (object instanceof AbstractAwayPtaRow$ExpandState)) {
			JLabel jLabel = (JLabel) tableCellRendererComponent;
			// 2 is SwingConstants.LEFT.
			jLabel.setHorizontalAlignment(2);
			jLabel.setText("");
			switch ((AbstractAwayPtaRow$ExpandState) object) {
			case EXPANDED:
				jLabel.setIcon(AwayPtaTableModel.getExpandedIcon());
				break;
			case COLLAPSED:
				jLabel.setIcon(AwayPtaTableModel.getCollapsedIcon());
				break;
			default:
				// The default renderer reuses one label for every cell, so the icon must be
				// cleared here or an icon from an earlier row would be drawn again.
				jLabel.setIcon(null);
				break;
			}
		}
		return tableCellRendererComponent;
	}
}
