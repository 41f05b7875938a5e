/*
 * Supplies extra Swing components for cells of the exec report table, reading rows, client and
 * columns from its ExecTableModel2 owner. Column 4 gets a check box ticked only when selection is
 * not locked and the row is checked. Column 118 gets a check box that shows the row's marked
 * state, with an empty panel for child rows. Row 25 gets the owner's key pair panel, which is
 * created on first use. Other cases return null.
 */
package talrenex;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ExecTableRenderer implements ExecCellRenderer<ExecTableColumnCollection> {
	final ExecTableModel2 owner;

	protected ExecTableRenderer(ExecTableModel2 owner) {
		this.owner = owner;
	}

	@Override
	public PortfolioRow getRow(int row) {
		return owner.rowModel().rowAt(row);
	}

	@Override
	public jclient.Client getClient() {
		return owner.client();
	}

	@Override
	public ExecTableColumnCollection getColumns() {
		return owner.columns();
	}

	@Override
	public boolean isRowFlagged() {
		return owner.isFlagged();
	}

	@SuppressWarnings({ "ConstantConditions" })
	@Override
	public Component createLeadingComponent(int row, int column, PortfolioRow record) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		if (column == 4) {
			final JCheckBox v = new JCheckBox();
			
			// In the normal path a locked selection forces the box off, and otherwise the row's
			// checked flag decides; e.g. a locked selection with a checked row gives an unticked
			// box.
			boolean setSelected = ExecTableModel2.isSelectionLocked(owner);
			if(!faTest) {
				if (setSelected)
					setSelected = false;
				else
					setSelected = record.isChecked();
				
				if(!faTest) 
					if(setSelected) setSelected = true;
					else setSelected = false;
			}
			
			v.setSelected(setSelected);
			v.setHorizontalAlignment(getColumns().column(row).getAlignment());
			// Adding the box without a constraint puts it in the BorderLayout centre, so it fills
			// the cell.
			final JPanel value = new JPanel(new BorderLayout());
			value.add(v);
			return value;
		}
		
		return null;
	}

	@Override
	public Component createTrailingComponent(int row, int column, PortfolioRow stRow) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		if (column == 118) {
			JPanel panel = new JPanel(new BorderLayout());
			final JCheckBox v = new JCheckBox();
			
			if(!faTest) {
				// Child rows get the empty panel, so only top-level rows show a marker box.
				if (stRow.getParent() != null)
					return panel;
				v.setSelected(stRow.isMarked());
				v.setHorizontalAlignment(getColumns().column(row).getAlignment());
			}
			panel.add(v);
			
			return panel;
		}
		
		return null;
	}

	@SuppressWarnings({ "ConstantConditions" })
	@Override
	public Component createTableComponent(JTable t, int row, PortfolioRow stRow) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		if (row == 25) {
			Component com = ExecTableModel2.keyPairPanel(owner);
			
			if (!faTest) {
				// Created lazily once and stored on the owner, so later calls reuse the same
				// panel.
				if (com == null)
					ExecTableModel2.setKeyPairPanel(owner, new ExecReportTableModel$ExecKeyPairPanel(owner));
			
				com = ExecTableModel2.keyPairPanel(owner).getTableCellRendererComponent(t, stRow);
			
				// A label with empty text yields null, so rows without a key pair get no extra
				// component.
				if(com instanceof JLabel) {
					if(jutils.StringUtils.isEmpty(((JLabel)com).getText()))
						return null;
				}
			}
			
			return com;
		}
		
		return null;
	}
}
