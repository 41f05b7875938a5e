package trader.common;

/**
 * An image of the interface, drawn in one of several states.
 */
public interface IJtsImage
{
	/** The states an image is drawn in; image caches key their entries by it. */
	enum IconType
	{
		IMAGE,
		PRESSED,
		ROLLOVER,
		DISABLED
	}
}
