package trader.common;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.UUID;

import javax.swing.JFrame;

/**
 * A window's slot on the desktop: the window placed in it, if any yet, and how it may be shown
 * (active, resizable, floating). A slot whose window has not been built is empty.
 */
public class DesktopConfig
{
	private final String id;
	private final String key;
	private Window window;
	private boolean created;
	private boolean enabled = true;
	private boolean floatingEnabled = true;
	private boolean resizable = true;
	private boolean active;

	public DesktopConfig()
	{
		this( UUID.randomUUID().toString(), null );
	}

	public DesktopConfig( String id, String key )
	{
		this.id = id;
		this.key = key != null ? key : id;
	}

	/** The slot of a window collection's entry: the entry's window, under the entry's name. */
	public static DesktopConfig of( WindowEntry entry )
	{
		DesktopConfig slot = new DesktopConfig( entry == null ? null : String.valueOf( entry.getIndex() ), entry == null ? null : entry.windowTag() );
		if ( entry != null )
		{
			slot.setWindow( entry.getWindow() );
		}
		return slot;
	}

	public String getId()
	{
		return id;
	}

	public String getKey()
	{
		return key;
	}

	/** The kind of window the configuration is for: its key. */
	public String getWindowType()
	{
		return key;
	}

	public Window getWindow()
	{
		return window;
	}

	/** Puts a window in the slot; a window put in after the slot was created counts as new. */
	public void setWindow( Window window )
	{
		this.created = this.window == null && window != null;
		this.window = window;
		applyResizable();
	}

	public JFrame getFrame()
	{
		return window instanceof JFrame ? (JFrame) window : null;
	}

	public Container getContainer()
	{
		return window;
	}

	public boolean isEmpty()
	{
		return window == null;
	}

	/** Whether the window was built for this slot rather than restored into it. */
	public boolean isNew()
	{
		return created;
	}

	public void setNew( boolean created )
	{
		this.created = created;
	}

	public boolean isOpen()
	{
		return window != null && window.isDisplayable() && window.isVisible();
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}

	public boolean isFloatingEnabled()
	{
		return floatingEnabled;
	}

	public void setFloatingEnabled( boolean floatingEnabled )
	{
		this.floatingEnabled = floatingEnabled;
	}

	public boolean isResizable()
	{
		return resizable;
	}

	public void setResizable( boolean resizable )
	{
		this.resizable = resizable;
		applyResizable();
	}

	private void applyResizable()
	{
		if ( window instanceof Frame )
		{
			( (Frame) window ).setResizable( resizable );
		}
		else if ( window instanceof java.awt.Dialog )
		{
			( (java.awt.Dialog) window ).setResizable( resizable );
		}
	}

	public boolean isActive()
	{
		return active;
	}

	/** Marks the slot active; an active slot brings its window to the front. */
	public void setActive( boolean active )
	{
		this.active = active;
		if ( active && window != null && window.isVisible() )
		{
			window.toFront();
		}
	}

	public void setVisible( boolean visible )
	{
		if ( window != null )
		{
			window.setVisible( visible );
			if ( visible && active )
			{
				window.toFront();
			}
		}
	}

	@Override
	public String toString()
	{
		return "DesktopConfig[" + key + ( window == null ? ", empty" : "" ) + "]";
	}

	/** Same as getId. */
	public String a()
	{
		return getId();
	}

	/** Same as setNew. */
	public void a( boolean created )
	{
		setNew( created );
	}
}
