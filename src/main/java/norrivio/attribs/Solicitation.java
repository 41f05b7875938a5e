package norrivio.attribs;

import feature.selector.SelectorCategory;

import jfix.FixSolicitation;
import jfix.TwsEnum;

import norrivio.EnumAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * How an order is reported as solicited: the account's default, solicited or unsolicited. The
 * choices stand for the solicitation codes the order carries.
 */
public class Solicitation extends EnumAttribute
{
	public static final Solicitation ATTRIBUTE = new Solicitation();

	public Solicitation()
	{
		super( Choice.VALUES, Choice.DEFAULT, -1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.SOLICITED_TIP );
	}

	/**
	 * The solicitation an editor's selected index stands for among the choices; the given one while
	 * nothing (-1) or no valid choice is selected.
	 */
	public FixSolicitation apply( FixSolicitation current, int selectedIndex )
	{
		TwsEnum[] values = getAllowedValues();
		if( selectedIndex < 0 || selectedIndex >= values.length )
		{
			return current == null ? FixSolicitation.DEFAULT : current;
		}
		return ((Choice) values[selectedIndex]).solicitation();
	}

	/** The choice that stands for the solicitation. */
	public static TwsEnum choiceFor( FixSolicitation solicitation )
	{
		for( Choice c : Choice.VALUES )
		{
			if( c.solicitation() == solicitation )
			{
				return c;
			}
		}
		return Choice.DEFAULT;
	}

	/** One choice of the attribute, tied to its solicitation code. */
	public static final class Choice extends TwsEnum
	{
		private static final long serialVersionUID = 1L;

		public static final Choice DEFAULT = new Choice( 0, FixSolicitation.DEFAULT, "Default" );
		public static final Choice SOLICITED = new Choice( 1, FixSolicitation.SOLICITED, "Solicited" );
		public static final Choice UNSOLICITED = new Choice( 2, FixSolicitation.UNSOLICITED, "Unsolicited" );

		static final Choice[] VALUES = { DEFAULT, SOLICITED, UNSOLICITED };

		private final FixSolicitation m_solicitation;

		private Choice( int key, FixSolicitation solicitation, String label )
		{
			super( key, solicitation.name(), label );
			m_solicitation = solicitation;
		}

		public FixSolicitation solicitation()
		{
			return m_solicitation;
		}
	}
}
