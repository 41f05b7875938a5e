/*
 * Keeps at most one account dialog and chooses on each show call whether to hide it, refill it or
 * replace it. The choice depends on whether quantities were given and on AccountRow's shared
 * enabled flag.
 */
package jcolumn.quantity.dialog;

import javax.swing.JFrame;

import jcolumn.quantity.AccountQuantities;

public class DialogManager
{
	private AccountInfoDialog dialog;

	/**
	 * With the flag on, null quantities hide the dialog and anything else shows it. With the flag
	 * off, every call only hides and the arguments are ignored.
	 */
	public void show(AccountQuantities quantity, double dlv, JFrame parent)
	{
		boolean enabled = AccountRow.isEnabled();
		if (enabled)
		{
			if (quantity == null)
			{
				hide();
				return;
			}

			showOrUpdate(quantity, dlv, parent);
		}
		
		if(!enabled)
		hide();
	}

	private void showOrUpdate(AccountQuantities quantity, double dlv, JFrame parent)
	{
		boolean disabled = AccountRow.isDisabled();
		// With the flag on, an existing dialog owned by the same frame is refilled and shown
		// again. Otherwise the old one is hidden and a new one is built below.
		if (!disabled)
		{
			// reuse the open dialog when it belongs to the same frame
			if (dialog != null && dialog.getParent() == parent)
			{
				dialog.update(quantity, dlv);
				dialog.showDialog();
				return;
			}

			hide();
		}

		dialog = new AccountInfoDialog(quantity, dlv, parent);
		// With the flag off, a new dialog is built on every call and refilled straight away.
		if (disabled)
			dialog.update(quantity, dlv);
		dialog.showDialog();
	}

	
	private void hide()
	{
		boolean enabled = AccountRow.isEnabled();
		// The null check runs only with the flag on. With the flag off, a dialog must already have
		// been created before this is called.
		if (enabled)
		{
			if (dialog == null)
				return;
		}
		
		dialog.hideDialog();
	}
	
	
}
