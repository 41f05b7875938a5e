package veldaren.plaf;

import javax.swing.JButton;

import trader.common.tag.Tag;

/**
 * A button named by a tag: it shows the tag's text, is named after the tag for automated UI
 * lookups, and can take the text again after the language changed.
 */
public class ComboLeg extends JButton
{
	private final Tag tag;

	public ComboLeg( Tag tag )
	{
		super( tag == null ? "" : tag.getText() );
		this.tag = tag;
		if ( tag != null )
		{
			setName( tag.componentName() );
		}
	}

	public Tag getTag()
	{
		return tag;
	}

	/** Shows the tag's current text, e.g. after a language switch. */
	public void refreshText()
	{
		if ( tag != null )
		{
			setText( tag.getText() );
		}
	}
}
