package trader.common.factory;

import java.awt.Window;

/** A window a factory made and disposes of when its owner goes away. */
public interface FactoryWindow extends FactoryContent
{
	/** Closes the window; a window that is not a frame or dialog has nothing to close. */
	default void disposeFactoryWindow()
	{
		if ( this instanceof Window )
		{
			( (Window) this ).dispose();
		}
	}
}
