/*
 * Table cell component that shows a cell's value in a right-aligned main label and, for net-priced
 * orders, a debit/credit sign in a side label on the right. Colour and font calls are passed on to
 * the labels, so whatever styling the wrapping renderer sets reaches them.
 */
package trader.option.combo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Order;

/**
 * Cell view with a value label and a side label for the price sign
 */
class ComboCellRenderer extends JPanel {
	JLabel mainLabel = new JLabel();
	JLabel sideLabel = new JLabel();

	ComboCellRenderer() {
		this.mainLabel.setHorizontalAlignment(JLabel.RIGHT);
		this.sideLabel.setHorizontalAlignment(JLabel.CENTER);
		this.mainLabel.setOpaque(true);
		this.sideLabel.setOpaque(true);
		this.setLayout(new BorderLayout());
		this.add(this.mainLabel);
		this.add(sideLabel, BorderLayout.EAST);
	}

	@Override
	public void setForeground(Color color) {
		// The JPanel constructor can call this before the label fields are assigned, so mainLabel
		// may still be null here.
		if (mainLabel == null)
			return;
		mainLabel.setForeground(color);
	}

	@Override
	public void setBackground(Color color) {
		if (mainLabel == null)
			return;
		mainLabel.setBackground(color);
	}

	@Override
	public void setFont(Font f) {
		if (mainLabel == null)
			return;
		this.mainLabel.setFont(f);
		this.sideLabel.setFont(f);
	}

	void setValue(final Object value, Order order) {
		if (value == null)
			this.mainLabel.setText(null);
		else
			this.mainLabel.setText(value.toString());
		// Double.MAX_VALUE is the missing-price marker, so a net-priced order without a net price
		// gets no sign.
		if (order != null && order.getOrderType().isNetPriced() && order.getNetPrice() != Double.MAX_VALUE) {
			DebitCreditTip.setSignLabel(this.sideLabel, order.getDirection(), order.getNetPrice());
			// Returning here keeps the background setSignLabel gave the side label instead of
			// copying the main label's.
			return;
		} else {
			this.sideLabel.setText(null);
		}
		// With no sign, the empty side label takes the main label's background so the cell reads
		// as one block.
		this.sideLabel.setBackground(this.mainLabel.getBackground());
	}

}
