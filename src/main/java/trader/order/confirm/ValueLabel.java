package trader.order.confirm;

import javax.swing.JLabel;
import javax.swing.JToolTip;

import trader.option.combo.DebitCreditTip;

/**
 * Debit/credit marker label beside a value of the fee section.
 */
class ValueLabel extends JLabel {
	final ConfirmFeePanel owner;

	ValueLabel(ConfirmFeePanel owner, String text, int alignment) {
		super(text, alignment);
		this.owner = owner;
	}

	/**
	 * Gives the debit/credit tooltip only while the owner shows details.
	 */
	@Override
	public JToolTip createToolTip() {
		return (ConfirmFeePanel.isShowingDetails(owner) ?
				new DebitCreditTip(this) : super.createToolTip());
	}
}
