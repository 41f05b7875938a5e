package trader.order.confirm;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import jclient.Order;

import feature.details.order.components.OrderLineFormat;

import trader.order.OrderLineText;

/**
 * The detail line of the order panel of a confirmation: the one-line text of an order. An order
 * given while the view is not on screen is kept as pending and shown once it is refreshed.
 */
public class DetailView extends JPanel {
	private final ValueField textField = new ValueField();
	private Order shown;
	private Order pending;

	public DetailView() {
		super(new BorderLayout());
		setOpaque(false);
		add(textField, BorderLayout.CENTER);
	}

	/** Shows the order now when on screen, else keeps it to be shown later. */
	public void setOrder(Order order) {
		if (isShowing()) {
			show(order);
		} else {
			pending = order;
		}
	}

	/** The order waiting to be shown; null when none is. */
	public Order getPending() {
		return pending;
	}

	/** The order shown; null before one was. */
	public Order getShown() {
		return shown;
	}

	/** Shows the order's one-line text; a null order clears the line. */
	public void show(Order order) {
		shown = order;
		if (order == pending) {
			pending = null;
		}
		textField.setText(order == null ? "" : OrderLineText.format(order, order.snapshot(false), OrderLineFormat.SHORT));
		revalidate();
		repaint();
	}
}
