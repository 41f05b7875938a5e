package trader.common.document;

/**
 * A component sized or drawn from its font: onFontUpdate rebuilds it whenever the font changes.
 */
public interface FontAware extends FontUpdateListener
{
}
