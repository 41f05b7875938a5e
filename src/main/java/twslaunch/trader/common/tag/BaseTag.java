package twslaunch.trader.common.tag;

/**
 * A named user interface text: the id is its key in the language files.
 */
public interface BaseTag extends FormatArgument
{
	String getId();
}
