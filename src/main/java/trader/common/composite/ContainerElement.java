package trader.common.composite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An element that holds other elements, laid out one under the other, side by side, or plainly
 * as the root of a layout. An owned container stands for, and is laid out by, the element that
 * owns it.
 */
public class ContainerElement extends ComponentElement
{
	/** How the children of a container are laid out. */
	public enum Arrangement
	{
		ROOT,
		PLAIN,
		VERTICAL,
		HORIZONTAL,
		OWNED
	}

	private final Arrangement m_arrangement;
	private final ComponentElement m_owner;
	private final List<ComponentElement> m_elements = new ArrayList<>();

	protected ContainerElement( String name, String label, Arrangement arrangement, ComponentElement owner )
	{
		super( name, label, label );
		m_arrangement = arrangement;
		m_owner = owner;
	}

	public static ContainerElement createRoot( String name, String label )
	{
		return new ContainerElement( name, label, Arrangement.ROOT, null );
	}

	public static ContainerElement createPlain( String name, String label )
	{
		return new ContainerElement( name, label, Arrangement.PLAIN, null );
	}

	public static ContainerElement createVertical( String name, String label )
	{
		return new ContainerElement( name, label, Arrangement.VERTICAL, null );
	}

	public static ContainerElement createHorizontal( String name, String label )
	{
		return new ContainerElement( name, label, Arrangement.HORIZONTAL, null );
	}

	/** A container laid out by its owner element. */
	public static ContainerElement createOwned( String name, String label, ComponentElement owner )
	{
		return new ContainerElement( name, label, Arrangement.OWNED, owner );
	}

	public Arrangement getArrangement()
	{
		return m_arrangement;
	}

	public ComponentElement getOwner()
	{
		return m_owner;
	}

	/** Appends the element as the last child. */
	public void add( ComponentElement element )
	{
		if ( element == null )
		{
			return;
		}
		m_elements.add( element );
		element.setParent( this );
	}

	/** Appends the element, shown where visible is true and hidden otherwise. */
	public void addVisible( ComponentElement element, boolean visible )
	{
		if ( element == null )
		{
			return;
		}
		element.setDisplayMode( visible ? DisplayMode.SHOW_ENABLED : DisplayMode.DO_NOT_SHOW );
		add( element );
	}

	public boolean remove( ComponentElement element )
	{
		boolean removed = m_elements.remove( element );
		if ( removed && element.getParent() == this )
		{
			element.setParent( null );
		}
		return removed;
	}

	public List<ComponentElement> getElements()
	{
		return Collections.unmodifiableList( m_elements );
	}

	/** The first element with the name, searched through nested containers too, or null. */
	public ComponentElement find( String name )
	{
		for ( ComponentElement element : m_elements )
		{
			if ( name != null && name.equals( element.getName() ) )
			{
				return element;
			}
			if ( element instanceof ContainerElement )
			{
				ComponentElement found = ( (ContainerElement) element ).find( name );
				if ( found != null )
				{
					return found;
				}
			}
		}
		return null;
	}
}
