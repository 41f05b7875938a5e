package trader.common;

import java.awt.Window;
import java.util.EventObject;

/**
 * Event about a top-level frame: which window it concerns and what happened to it.
 */
public class FrameEvent extends EventObject
{
	public static final int OPENED = 1;
	public static final int CLOSED = 2;
	public static final int ACTIVATED = 3;

	private final int m_type;

	public FrameEvent( Window source, int type )
	{
		super( source );
		m_type = type;
	}

	/** The window the event is about. */
	public Window getWindow()
	{
		return (Window) getSource();
	}

	public int getType()
	{
		return m_type;
	}

	public boolean isClosed()
	{
		return m_type == CLOSED;
	}
}
