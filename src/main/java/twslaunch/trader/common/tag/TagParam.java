package twslaunch.trader.common.tag;

/**
 * A named parameter filled into a formatted text, e.g. a key name shown in a tip; its text is
 * the one in the current language.
 */
public interface TagParam extends FormatArgument
{
}
