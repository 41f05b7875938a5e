package veldaren.plaf;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * The look of the application's message dialogs: the standard option pane layout, with an
 * optional font for the whole pane that is set on install. Variants change the button area,
 * separator or message.
 */
public class JtsOptionPaneUI extends BasicOptionPaneUI
{
	private Font paneFont;

	public JtsOptionPaneUI()
	{
		super();
	}

	public JtsOptionPaneUI( Font paneFont )
	{
		this.paneFont = paneFont;
	}

	public static ComponentUI createUI( JComponent c )
	{
		return new JtsOptionPaneUI();
	}

	public Font getPaneFont()
	{
		return paneFont;
	}

	/** The font the pane and its message take when installed; null keeps the look and feel's. */
	public void setPaneFont( Font font )
	{
		paneFont = font;
		if ( optionPane != null && font != null )
		{
			optionPane.setFont( font );
		}
	}

	@Override
	public void installUI( JComponent c )
	{
		if ( paneFont != null && c instanceof JOptionPane )
		{
			c.setFont( paneFont );
		}
		super.installUI( c );
	}

	/** The option pane the UI is installed on, or null. */
	public JOptionPane getOptionPane()
	{
		return optionPane;
	}
}
