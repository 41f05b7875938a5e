package trader.common.action;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import jclient.ClientContext;

/**
 * A context menu over a selection: subclasses add their items, call initialize once they are all
 * in, and adjust them in beforeShow each time the menu opens.
 */
public class ContextPopupMenu extends JPopupMenu
{
	private final Object selectionSource;
	private boolean initialized;

	protected ContextPopupMenu( Object selectionSource )
	{
		this.selectionSource = selectionSource;
	}

	/** What the menu's actions take their selection from. */
	public Object getSelectionSource()
	{
		return selectionSource;
	}

	protected ClientContext getClientContext()
	{
		return ClientContext.instance();
	}

	/** Gives every item the menu's font; called once all items are added. */
	protected void initialize()
	{
		for ( Component c : getComponents() )
		{
			c.setFont( getFont() );
		}
		initialized = true;
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	/** Called before the menu opens: hides separators that have no visible item on both sides. */
	protected void beforeShow( Component invoker )
	{
		Component[] items = getComponents();
		boolean itemBefore = false;
		for ( int i = 0; i < items.length; i++ )
		{
			if ( items[i] instanceof JSeparator )
			{
				boolean itemAfter = false;
				for ( int j = i + 1; j < items.length; j++ )
				{
					itemAfter |= !( items[j] instanceof JSeparator ) && items[j].isVisible();
				}
				items[i].setVisible( itemBefore && itemAfter );
				itemBefore = false;
			}
			else
			{
				itemBefore |= items[i].isVisible();
			}
		}
	}

	@Override
	public void show( Component invoker, int x, int y )
	{
		beforeShow( invoker );
		super.show( invoker, x, y );
	}
}
