/*
 * On an accounts change, picks the event's account and passes it to
 * PositionCalculator.resolveSummaryStatic, gated by the account context of the calculator's table
 * model.
 */
package jtable.row;

import jalrotor.AccountAdapter;
import jalrotor.AccountsEvent;
import jalrotor.def.AccountSpec;

class AccountChangeHandler extends AccountAdapter {

	final PositionCalculator calculator;

	AccountChangeHandler( final PositionCalculator calculator) {

		this.calculator = calculator;
	}

	@Override
	public void onAccountsChanged(final AccountsEvent event) {

		AccountSpec accountSpec;

		boolean headless = BaseRowTable.isHeadless();

		// && binds tighter than ||, so the test reads (headless and no context) or (context
		// enabled).
		if (headless && PositionCalculator.getTableModel(calculator).getAccountContext() == null
				|| PositionCalculator.getTableModel(calculator).getAccountContext().isEnabled()) {

			final AccountsEvent invert = event;
			
			if (headless) {

				// Only in headless mode does a null event fall back to AccountSpec.DEFAULT;
				// otherwise getAccount is called directly.
				if (invert == null) {

					accountSpec = AccountSpec.DEFAULT;
				}
				else {

					accountSpec = invert.getAccount();
				}
			}
			else {

				accountSpec = invert.getAccount();
			}
			final AccountSpec summaryAccount = accountSpec;

			PositionCalculator.resolveSummaryStatic(summaryAccount);
		}
	}
}
