package veldaren.table;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table cell renderer that shows a cell as a panel of labels. By default the panel holds one
 * label with the value's text; subclasses lay out several labels of their own, e.g. side by side.
 */
public class MultiLabelPanelRenderer extends JPanel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();

	public MultiLabelPanelRenderer() {
		super(new BorderLayout());
		setOpaque(true);
		add(label, BorderLayout.CENTER);
	}

	/** The single label the panel shows by default. */
	protected JLabel getLabel() {
		return label;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setFont(table.getFont());
		label.setFont(table.getFont());
		label.setForeground(getForeground());
		label.setText(value == null ? "" : String.valueOf(value));
		if (label.getParent() != this) {
			removeAll();
			add(label, BorderLayout.CENTER);
		}
		return this;
	}
}
