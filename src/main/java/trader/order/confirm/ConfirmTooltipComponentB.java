/*
 * A ValueField whose tooltip is a DebitCreditTip while its ConfirmFeePanel owner reports details
 * showing, and the standard tooltip otherwise.
 */
package trader.order.confirm;

import javax.swing.JToolTip;

import trader.option.combo.DebitCreditTip;

class ConfirmTooltipComponentB extends ValueField {
	final ConfirmFeePanel owner;

	ConfirmTooltipComponentB(ConfirmFeePanel owner, int alignment) {
		super(alignment);
		this.owner = owner;
	}

	@Override
	public JToolTip createToolTip() {
		return (ConfirmFeePanel.isShowingDetails(owner) ?
				new DebitCreditTip(this) : super.createToolTip());
	}
}
