/*
 * Wraps one dividend payment as a tree leaf and builds its label from the payment's fields on
 * every toString call.
 */
package feature.diagnostics.dividends;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode;
import feature.dividends.DividendPayment;

/**
 * Leaf for one payment of a dividend schedule: pay date, ex date, amount and target.
 */
public class DividendPaymentNode extends DiagnosticNode {
	private final DividendPayment payment;

	public DividendPaymentNode(TreeNode parent, DividendPayment payment) {
		super(parent);
		this.payment = payment;
	}

	public DividendPayment getPayment() {
		return payment;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("Pay date: ").append(payment.getPayDate())
				.append(", Ex date: ").append(payment.expiry())
				.append(", Amount: ").append(payment.getAmount());
		// Target is added only when it is neither null nor empty, so a blank target leaves the
		// label ending at the amount.
		if (payment.getTarget() != null && !payment.getTarget().isEmpty()) {
			text.append(", Target: ").append(payment.getTarget());
		}
		return text.toString();
	}
}
