/*
 * A CustomTable for the allocation tool that keeps its layout in the facade's config. It registers
 * with the config's table layouts under the panel's table key, then saves the column order after
 * each move and the column settings after each layout pass. It turns off column reordering,
 * ignores every key binding and offers no popup menu.
 */
package jfa.allocations.tool.win;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;

import jclient.CustomTable;
import jclient.popup.PopupAdapter;

public class AllocationToolTable extends CustomTable
{
	private final AllocationToolWindow2 m_facade;
	
	public AllocationToolWindow2 facade ()
	{
		return m_facade;
	}
	
	public AllocationToolTable (final AllocationToolWindow2 facade, final AllocationToolTable2 target)
	{
		super (target);
		m_facade = facade;
		// m_facade must be set before this call, because the config and the table key are read
		// through it.
		m_facade.getConfig ().getTableLayouts ().register (m_facade.getPanel ().getTableKey (), this);
		columnConfigHelper ().setReorderAllowed (false);
	}
	
	@Override public boolean processKeyBinding (final KeyStroke ks, final KeyEvent e, final int condition,
			final boolean pressed)
	{
		return false;
	}
	
	@Override protected void onPopupTrigger (final MouseEvent e)
	{
	}
	
	@Override public PopupAdapter configurePopupAdapter ()
	{
		return null;
	}
	
	@Override public void setRowHeight (final int row, final int h)
	{
		// Only the first row is 20% taller; a requested height of 20 becomes 24.
		if (row == 0)
			super.setRowHeight (row, (int) (h * 1.2));
		else
			super.setRowHeight (row, h);
	}
	
	@Override public boolean onColumnMove (final int dragColumn, final TableColumn dropColumn, final MouseEvent evt)
	{
		final boolean onColMove = super.onColumnMove (dragColumn, dropColumn, evt);
		// The order is stored after super so that the saved order reflects the finished move.
		m_facade.getConfig ().getTableLayouts ().storeOrder (m_facade.getPanel ().getTableKey ());
		return onColMove;
	}
	
	@Override public void doLayout ()
	{
		super.doLayout ();
		m_facade.getConfig ().getTableLayouts ().storeColumns (m_facade.getPanel ().getTableKey (), getTableHeader ().getColumnModel ());
	}
}
