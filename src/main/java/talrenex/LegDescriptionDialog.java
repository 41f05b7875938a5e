/*
 * Read-only dialog describing a combination contract's legs. It reads leg ratios from the
 * Contract2 and row descriptions from an ExecTableModel2, and fills the text area once, in the
 * constructor, after finishInit. The OK button is hidden and Cancel is relabelled Close.
 */
package talrenex;

import java.awt.BorderLayout;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jfix.Contract2;
import jutils.BaseDialog;
import jutils.StringUtils;

class LegDescriptionDialog extends BaseDialog {
	private ExecTableModel2 model;
	JTextArea descriptionArea = new JTextArea();
	private Contract2 legs;

	LegDescriptionDialog(JFrame frame, ExecTableModel2 model, Contract2 legs) {
		super(frame);
		this.model = model;
		this.legs = legs;
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(this.descriptionArea);
		panel.add(scrollPane, "Center");
		this.descriptionArea.setEditable(false);
		this.descriptionArea.setLineWrap(true);
		this.descriptionArea.setWrapStyleWord(true);
		this.setHeader(this.model.getClientContext().translate("Combination Contract Description"));
		this.setContent((JComponent) panel);
		this.setSize(200, 110);
		this.getOkButton().setVisible(false);
		this.getCancelButton().setText("Close");
		this.finishInit();
		this.fillDescription();
	}

	private void fillDescription() {
		String[] initState = talrenex.OrderExecution.getInitState();
		Contract2 contract = this.legs;
		if (initState == null) {
			if (contract == null) {
				return;
			}
			contract = this.legs;
		}
		// When the contract's string form is blank, nothing is written and the area stays empty.
		if (!StringUtils.isBlank(contract.toString())) {
			StringBuffer text = new StringBuffer();
			int rowCount = this.model.getRowCount();
			HashSet<String> describedLegs = new HashSet<>();

			// one line per distinct leg: side, ratio and description
			for (int row = 0; row < rowCount; ++row) {
				PortfolioRow entry = this.model.getRow(row);
				String legKey = entry.getLegKey();
				int ratio = this.legs.getRatio(legKey);
				if (initState != null) {
					return;
				}

				if (describedLegs.contains(legKey)) {
					continue;
				}

				// A ratio of 0 or Integer.MAX_VALUE is logged and skipped without recording the
				// key, so a later row with the same leg key is checked again.
				if (ratio == Integer.MAX_VALUE || ratio == 0) {
					StringUtils.logError("leg ratio is wrong in LegDescDlg::fillInContent");
					continue;
				}

				// Lines are separated with "\n" only after the first, so the text has no leading
				// or trailing newline.
				if (text.length() > 0) {
					text.append("\n");
				}

				// The sign picks the side and the magnitude is written. Ratio 3 gives "Buy 3
				// <description>", and ratio -2 gives "Sell 2 <description>".
				if (ratio > 0) {
					text.append("Buy ");
				} else {
					ratio = -ratio;
					text.append("Sell ");
				}

				text.append(ratio);
				text.append(" ");
				text.append(entry.getDescription());
				describedLegs.add(legKey);
			}

			this.descriptionArea.setText(text.toString());
		}
	}

	@Override
	public boolean onOk() {
		return true;
	}
}
