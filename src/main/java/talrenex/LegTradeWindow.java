/*
 * Non-modal dialog showing an ExecTableModel2 in a scrollable ExecReportTable, with only a Close
 * button. setModel swaps the model on both field and table, and onOk destroys the table and the
 * current model before returning true.
 */
package talrenex;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;
import jutils.BaseDialog;

public class LegTradeWindow extends BaseDialog {
	ExecReportTable table;
	private ExecTableModel2 model;
	ClientContext owner;

	public LegTradeWindow(Window parent, ClientContext tgwConfig, ExecTableModel2 model) {
		super(parent, false);
		this.model = model;
		this.table = new ExecReportTable(this.model);
		this.owner = tgwConfig;
		this.buildLayout();
	}

	public ExecReportTable getTable() {
		return this.table;
	}

	private void buildLayout() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(this.table);
		panel.add(scrollPane, "Center");
		this.setHeader(this.owner.translate("Trade Window for Legs"));
		this.setContent((JComponent) panel);
		this.setSize(700, 120);
		this.getOkButton().setVisible(false);
		this.getCancelButton().setText("Close");
		this.finishInit();
	}

	PortfolioRow getSelectedLeg() {
		int selectedRow = this.table.getSelectedRow();
		// Returns null when nothing is selected (-1); otherwise it returns the model entry at the
		// selected row index.
		return selectedRow == -1 ? null : this.model.getEntry(selectedRow);
	}

	/**
	 * Keeps the field and the table on the same model, so onOk destroys the model currently shown.
	 */
	public void setModel(ExecTableModel2 model) {
		this.model = model;
		this.table.setModel(model);
	}

	@Override
	public boolean onOk() {
		this.table.destroy();
		this.model.destroy();
		return true;
	}
}
