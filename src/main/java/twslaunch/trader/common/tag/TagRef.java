package twslaunch.trader.common.tag;

/**
 * A text named as the argument of another text: formatting puts its text, in the current
 * language, in the placeholder.
 */
public interface TagRef extends TagKey, Localizable
{
}
