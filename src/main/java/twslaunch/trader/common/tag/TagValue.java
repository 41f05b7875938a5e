package twslaunch.trader.common.tag;

import java.text.MessageFormat;

/**
 * A user interface text that can be shown as it is or used as a pattern whose {0}, {1}...
 * placeholders take the texts of other tag values.
 */
public interface TagValue extends Localizable
{
	/** The text in the current language; the same as {@link #getText()}. */
	default String text()
	{
		return getText();
	}

	/**
	 * The text with its placeholders filled with the texts of the arguments, e.g. a prompt that
	 * names a button. A text that is no valid pattern is returned unchanged.
	 */
	default String format( TagValue... args )
	{
		String pattern = getText();
		if ( pattern == null || args == null || args.length == 0 )
		{
			return pattern;
		}
		Object[] texts = new Object[ args.length ];
		for ( int i = 0; i < args.length; i++ )
		{
			texts[ i ] = args[ i ] == null ? "" : args[ i ].getText();
		}
		try
		{
			return MessageFormat.format( pattern, texts );
		}
		catch ( IllegalArgumentException e )
		{
			return pattern;
		}
	}
}
