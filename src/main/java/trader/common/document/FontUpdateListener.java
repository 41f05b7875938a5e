package trader.common.document;

/** A component that rebuilds what depends on its font (icons, sizes) when the font changes. */
public interface FontUpdateListener
{
	void onFontUpdate();
}
