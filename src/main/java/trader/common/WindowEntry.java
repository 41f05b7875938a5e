package trader.common;

import jclient.Window2;

/**
 * One slot of a window collection: the window placed in it, if any, its names and flags, and
 * whether the slot is in use.
 */
public class WindowEntry
{
	private final int index;
	private Window2 window;
	private String name;
	private String secondaryName;
	private int flags;
	private boolean active;

	public WindowEntry( int index )
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	public Window2 getWindow()
	{
		return window;
	}

	/** Puts the window in the slot, or empties it with null; a slot holding a window is active. */
	/** Same as getWindow. */
	public Window2 getFrame()
	{
		return getWindow();
	}

	/** The container the slot holds: its window. */
	public Window2 getContainer()
	{
		return getWindow();
	}

	/** The entry's window, as a map entry's value. */
	public Window2 getValue()
	{
		return getWindow();
	}

	public void setWindow( Window2 window )
	{
		this.window = window;
		this.active = window != null;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getSecondaryName()
	{
		return secondaryName;
	}

	public void setSecondaryName( String secondaryName )
	{
		this.secondaryName = secondaryName;
	}

	/** Kind bits of the window in the slot. */
	public int getFlags()
	{
		return flags;
	}

	public void setFlags( int flags )
	{
		this.flags = flags;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive( boolean active )
	{
		this.active = active;
	}

	/** The tag of the window's saved layout, or the slot's name while it is empty. */
	public String windowTag()
	{
		return window != null ? window.windowTag() : name;
	}

	@Override
	public String toString()
	{
		return "WindowEntry[" + index + ( name != null ? " " + name : "" ) + ( secondaryName != null ? "/" + secondaryName : "" )
			+ " flags=" + flags + ( active ? " active" : "" ) + ( window != null ? " window=" + window.getTitle() : "" ) + "]";
	}
}
