/*
 * Shows a dialog listing the given exchanges in a JList that uses the current theme's background,
 * foreground and font, with a FilterChooser built on the owner.
 */
package tordenex;

import java.util.Set;

import javax.swing.JList;
import javax.swing.JScrollPane;

import ji18n.Language;
import veldaren.plaf.ThemeManager;
import jutils.BaseDialog;

class ExchangeSelectDialogTask implements Runnable {

	ExchangeSelectDialogTask(ParentWindow param, Set s)
	{
		super();
		this.owner = param;
		this.exchanges = s;
	}

	@Override
	public void run()
	{
		// Entries appear in the set's iteration order.
		JList jlist = new JList(exchanges.toArray());
		jlist.setBackground(ThemeManager.current().getBackground());
		jlist.setForeground(ThemeManager.current().getForeground());
		jlist.setFont(ThemeManager.current().getFont());
		// The same JList goes to SelectionDialog and is then wrapped in the scroll pane set as the
		// dialog's content.
		BaseDialog basedialog = new SelectionDialog(new FilterChooser(owner), owner.frame, jlist);
		basedialog.setTitle(Language.translate("Select_exchange"));
		basedialog.setContent(new JScrollPane(jlist));
		basedialog.setSize(200, 300);
		basedialog.center();
		basedialog.setVisible(true);
	}

	final ParentWindow owner;
	final Set exchanges;

}
