package trader.common.faq;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jtoolbar.ToolbarItemComponent;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Toolbar entries that open the help page (FAQ) of a window's topic.
 */
public final class FaqToolbarItems
{
	private FaqToolbarItems()
	{
	}

	/**
	 * The toolbar entry that opens the help page of the key beside the entry; null when the key is
	 * empty or help pages are turned off.
	 */
	public static ToolbarItemComponent createFaqItem( String faqKey )
	{
		if ( StringUtils.isEmpty( faqKey ) || !FaqSupport.isEnabled() )
		{
			return null;
		}
		return new ToolbarItemComponent( new OpenFaqAction( faqKey ), Icons.HELP, Tags.FAQ_BUTTON.text() );
	}

	/** Opens the help page of its key, anchored to the component that fired the action. */
	private static final class OpenFaqAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		private final String key;

		OpenFaqAction( String key )
		{
			this.key = key;
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			Object source = e.getSource();
			Component anchor = source instanceof Component ? (Component) source
					: java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			if ( anchor != null )
			{
				FaqSupport.show( key, anchor );
			}
		}
	}
}
