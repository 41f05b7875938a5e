package com.ib.nia.omed.view;

import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.hierarchy.ContractNode;

import java.awt.FlowLayout;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tree row of a contract leaf: days to expiry, interest rate, dividend and borrow rate of the
 * node's expiry, one label each.
 */
public class DetailRenderer extends JPanel {

	private final JLabel daysLabel = new JLabel();
	private final JLabel rateLabel = new JLabel();
	private final JLabel dividendLabel = new JLabel();
	private final JLabel borrowLabel = new JLabel();
	private final NumberFormat format = NumberFormat.getNumberInstance();
	private ContractNode node = null;

	public DetailRenderer() {
		super(new FlowLayout(FlowLayout.LEFT, 6, 0));
		setOpaque(false);
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(4);
		add(daysLabel);
		add(rateLabel);
		add(dividendLabel);
		add(borrowLabel);
	}

	public ContractNode getNode() {
		return node;
	}

	/** Shows the values of the given leaf; a value that is not known (NaN) shows as a dash. */
	public void setNode(ContractNode node) {
		this.node = node;
		if (node == null) {
			daysLabel.setText("");
			rateLabel.setText("");
			dividendLabel.setText("");
			borrowLabel.setText("");
			return;
		}
		daysLabel.setText(Messages.getString("Days") + ": " + node.getDaysToExpiry());
		rateLabel.setText(Messages.getString("Interest") + ": " + formatPercent(node.getInterestRate()));
		dividendLabel.setText(Messages.getString("Dividend") + ": " + formatValue(node.getDividend()));
		borrowLabel.setText(Messages.getString("Borrow") + ": " + formatPercent(node.getBorrowRate()));
	}

	private String formatValue(double value) {
		return Double.isNaN(value) ? "-" : format.format(value);
	}

	private String formatPercent(double value) {
		return Double.isNaN(value) ? "-" : format.format(value) + "%";
	}
}
