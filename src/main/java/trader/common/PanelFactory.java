/*
 * Builds and wires panels for the allocation windows: three helpers hand straight over to
 * ComponentUtils, one lays out a button per action, and bindActions registers window-wide keys for
 * a DialogActions set.
 */
package trader.common;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.border.Border;

/** Panel helpers of the allocation windows; the work is done by {@link ComponentUtils}. */
public final class PanelFactory
{
	private PanelFactory()
	{
	}

	public static JPanel createBoxPanel( int axis )
	{
		return ComponentUtils.createBoxPanel( axis );
	}

	public static JPanel wrap( Component component, String position )
	{
		return ComponentUtils.wrap( component, position );
	}

	public static Border createBorder( Font font, float factor )
	{
		return ComponentUtils.createFontBorder( font, factor );
	}

	/** A row of buttons for the actions: vertical padding, gap between buttons and a FlowLayout alignment. */
	public static JPanel createButtonPanel( Action[] actions, int padding, int gap, int alignment )
	{
		// FlowLayout takes the horizontal gap before the vertical one, so gap separates the
		// buttons and padding sits above and below the row.
		JPanel panel = new JPanel( new FlowLayout( alignment, gap, padding ) );
		for ( Action action : actions )
		{
			panel.add( new JButton( action ) );
		}
		return panel;
	}

	/** Binds each action's accelerator in the window, and Escape to the cancel action. */
	public static void bindActions( RootPaneContainer window, trader.action.DialogActions actions )
	{
		JComponent root = window.getRootPane();
		for ( Action action : actions.getActions() )
		{
			Object key = action.getValue( Action.ACCELERATOR_KEY );
			// Actions whose accelerator is unset or not a KeyStroke get no binding.
			if ( key instanceof KeyStroke )
			{
				bind( root, ( KeyStroke ) key, action );
			}
		}
		final Action cancel = actions.getCancelAction();
		if ( cancel != null )
		{
			// The wrapper checks whether cancel is enabled each time Escape is pressed, so it
			// follows later changes to that state.
			bind( root, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), new AbstractAction()
			{
				@Override
				public void actionPerformed( ActionEvent e )
				{
					if ( cancel.isEnabled() )
					{
						cancel.actionPerformed( e );
					}
				}
			} );
		}
	}

	private static void bind( JComponent root, KeyStroke stroke, Action action )
	{
		// The map key holds the stroke's text, so binding a stroke twice replaces the earlier
		// action, and an action accelerated by Escape is overwritten by the cancel binding.
		String name = "dialogAction." + stroke;
		root.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( stroke, name );
		root.getActionMap().put( name, action );
	}
}
