package trader.common;

import java.util.EventListener;

/**
 * Told when something happens to a top-level frame it was registered with.
 */
public interface FrameEventListener extends EventListener
{
	void onFrameEvent( FrameEvent event );
}
