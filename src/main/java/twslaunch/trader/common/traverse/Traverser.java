package twslaunch.trader.common.traverse;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.SwingUtilities;

/** A walk over a component tree that hands each component to a visitor, as the policy allows. */
public class Traverser
{
	private final TraversePolicy policy;
	private final ComponentVisitor visitor;
	private final Component root;
	private ContainerListener installed;

	public Traverser( TraversePolicy policy, ComponentVisitor visitor, Component root )
	{
		this.policy = policy != null ? policy : TraversePolicy.DEFAULT;
		this.visitor = visitor;
		this.root = root;
	}

	public static Traverser create( ComponentVisitor visitor, Component root )
	{
		return new Traverser( TraversePolicy.DEFAULT, visitor, root );
	}

	/** Walks the tree now, parents before children, in child order. */
	public void run()
	{
		walk( root, false );
	}

	public void traverse()
	{
		run();
	}

	/** Walks the tree now; the same as run(). */
	public void apply()
	{
		run();
	}

	/** Walks the tree now with the children of each container in reverse order. */
	public void traverseBack()
	{
		walk( root, true );
	}

	/** Walks the tree on the event thread, after the events already queued. */
	public void start()
	{
		SwingUtilities.invokeLater( this::run );
	}

	/** Walks the tree now and again over every component added to it later, until uninstalled. */
	public void install()
	{
		run();
		if ( installed == null )
		{
			installed = new ContainerListener()
			{
				@Override
				public void componentAdded( ContainerEvent e )
				{
					walk( e.getChild(), false );
					listen( e.getChild(), true );
				}

				@Override
				public void componentRemoved( ContainerEvent e )
				{
					listen( e.getChild(), false );
				}
			};
			listen( root, true );
		}
	}

	/** Stops following the tree; the same as uninstall(). */
	public void stop()
	{
		uninstall();
	}

	public void uninstall()
	{
		if ( installed != null )
		{
			listen( root, false );
			installed = null;
		}
	}

	private void listen( Component component, boolean on )
	{
		if ( !( component instanceof Container ) || !policy.descends( component ) )
		{
			return;
		}
		Container container = (Container) component;
		if ( on )
		{
			container.addContainerListener( installed );
		}
		else
		{
			container.removeContainerListener( installed );
		}
		for ( Component child : container.getComponents() )
		{
			listen( child, on );
		}
	}

	private void walk( Component component, boolean backwards )
	{
		if ( component == null )
		{
			return;
		}
		if ( !policy.accepts( component ) )
		{
			visitor.skipComponent( component );
			return;
		}
		visitor.visit( component );
		if ( policy.descends( component ) )
		{
			Component[] children = ( (Container) component ).getComponents();
			for ( int i = 0; i < children.length; i++ )
			{
				walk( children[backwards ? children.length - 1 - i : i], backwards );
			}
		}
		visitor.leave( component );
	}
}
