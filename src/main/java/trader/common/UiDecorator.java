package trader.common;

import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import veldaren.plaf.ThemeManager;

/**
 * Gives editors made outside the look-and-feel machinery, such as the combo boxes of table cell
 * editors, the desktop's font and colours.
 */
public final class UiDecorator
{
	private UiDecorator()
	{
	}

	/** Applies the theme's font, text and background colours; a combo also takes them in its editor. */
	public static <T extends JComponent> T decorate( T component )
	{
		ThemeManager theme = ThemeManager.getInstance();
		Font font = theme.getFont();
		if ( font != null )
		{
			component.setFont( font );
		}
		component.setForeground( theme.getForeground() );
		component.setBackground( theme.getBackground() );
		if ( component instanceof JComboBox && ( (JComboBox<?>) component ).getEditor() != null )
		{
			java.awt.Component editor = ( (JComboBox<?>) component ).getEditor().getEditorComponent();
			if ( editor != null )
			{
				editor.setFont( component.getFont() );
				editor.setForeground( component.getForeground() );
				editor.setBackground( component.getBackground() );
			}
		}
		return component;
	}
}
