/*
 * Turns the table model's auto-recentering off while the pointer is over the table and back on
 * when it leaves. While guard flags are present, both steps are skipped if the table reports
 * recentering unsafe. Every click goes to the model's click listener.
 */
package norveza;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickTraderTableMouseListener extends MouseAdapter
{
	final ClickTraderTable table;

	ClickTraderTableMouseListener(ClickTraderTable table)
	{
		this.table = table;
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		int[] guard = ClickTrader.guardFlags();
		if (guard != null && !table.safeRecenter())
			return;

		table.model().setAutoRecenter( false );
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		int[] guard = ClickTrader.guardFlags();
		if (guard != null && !table.safeRecenter())
			return;

		table.model().setAutoRecenter( true );
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		table.model().getClickListener().onClick();
	}
}
