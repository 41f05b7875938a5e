/*
 * Compares an expected filled fraction for a trade with the current one from
 * ModeFlags.filledFraction and, if they differ, shows a localized ExecReportMgr_Inf message on the
 * main frame. The message uses the live order's description when the order id is still found, and
 * the trade's own description otherwise. A key line is appended when a trailing key exists.
 */
package talrenex;

import jclient.Order;

import jfix.TrailingKey;

import ji18n.Language;

import talnozo.Fraction;

class ExecReportLogTask implements Runnable {
	final ExecTrade trade;

	final Fraction fraction;

	final ModeFlags owner;

	ExecReportLogTask(ModeFlags owner, ExecTrade trade, Fraction fraction) {
		this.owner = owner;
		this.trade = trade;
		this.fraction = fraction;
	}

	@Override
	public void run() {
		Fraction f = ModeFlags.filledFraction(owner, trade.getOrderRef());
		
		if (f.differsFrom(fraction)) {
			Order req = ModeFlags.client().orders().find(trade.getOrderRef().getOrderId());
			
			String text = req == null? trade.getDescription(): req.getDescription(true); 
			TrailingKey key = trade.getOrderInfo().getTrailingKey();
			
			if (key != null)
				text += '\n' + Language.get("Key") + ':' + key.getValue();
			
			// Argument order must match the resource's placeholders: description, expected
			// fraction, current fraction, order ref, account name.
			String msg = Language.format("ExecReportMgr_Inf", new String[]{
					text,
					String.valueOf(fraction),
					String.valueOf(f),
					trade.getOrderRef().toString(),
					trade.getAccountName()});
			
			jutils.StringUtils.showMessage(jclient.Client.mainFrame(), msg);
		}
	}
}
