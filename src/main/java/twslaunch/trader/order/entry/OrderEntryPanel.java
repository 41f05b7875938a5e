package twslaunch.trader.order.entry;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A form of rows: each row holds a label, its field and optionally more components, in aligned
 * columns. The second column takes the spare width. Removing all components starts the form over.
 */
public class OrderEntryPanel extends JPanel
{
	/** Pixels between columns and between rows. */
	public static final int GAP = 4;

	private int rows;

	public OrderEntryPanel()
	{
		super( new GridBagLayout() );
		setOpaque( false );
	}

	/** Adds a row of the given components, from left to right. */
	public void addRow( Component... components )
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = rows++;
		c.insets = new Insets( GAP / 2, GAP / 2, GAP / 2, GAP / 2 );
		for ( int i = 0; i < components.length; i++ )
		{
			c.gridx = i;
			c.weightx = i == 1 ? 1.0 : 0.0;
			c.fill = i == 1 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
			c.anchor = i == 0 ? GridBagConstraints.LINE_END : GridBagConstraints.LINE_START;
			// a single component, or the last one, spans the rest of the row
			c.gridwidth = i == components.length - 1 ? GridBagConstraints.REMAINDER : 1;
			if ( components[ i ] != null )
			{
				add( components[ i ], c );
			}
		}
	}

	public int getRowCount()
	{
		return rows;
	}

	@Override
	public void removeAll()
	{
		super.removeAll();
		rows = 0;
	}
}
