package twslaunch.trader.common.tag;

/**
 * A value filled into a formatted text, e.g. a tag whose text becomes part of a key.
 */
public interface FormatArgument extends Localizable
{
}
