package trader.common;

/**
 * The key of an icon a tab or window shows as its own, e.g. in its tab header.
 */
public interface IconKey extends ContextKey
{
	/** The name the icon's images are read under. */
	String getName();
}
