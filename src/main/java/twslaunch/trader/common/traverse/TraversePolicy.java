package twslaunch.trader.common.traverse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.CellRendererPane;
import javax.swing.JTable;

/**
 * Which components a walk over a component tree enters. The policies are the default one (every
 * visible component), one that stops at tables (their cells are not components of the walk), and
 * one for activity panels that also enters hidden cards.
 */
public class TraversePolicy
{
	public static final TraversePolicy DEFAULT = new TraversePolicy( false, false );
	public static final TraversePolicy DEFAULT_MODE = DEFAULT;
	public static final TraversePolicy TABLE = new TraversePolicy( false, true );
	public static final TraversePolicy ACTIVITY = new TraversePolicy( true, false );

	private final boolean includeHidden;
	private final boolean stopAtTables;

	protected TraversePolicy( boolean includeHidden, boolean stopAtTables )
	{
		this.includeHidden = includeHidden;
		this.stopAtTables = stopAtTables;
	}

	/** Whether the walk visits the component. */
	public boolean accepts( Component component )
	{
		return component != null && !( component instanceof CellRendererPane ) && ( includeHidden || component.isVisible() );
	}

	/** Whether the walk goes on into the component's children. */
	public boolean descends( Component component )
	{
		return component instanceof Container && !( stopAtTables && component instanceof JTable );
	}

	/** A walk over the root with the default policy. */
	public static Traverser of( ComponentVisitor visitor, Component root )
	{
		return new Traverser( DEFAULT, visitor, root );
	}

	public static Traverser create( ComponentVisitor visitor, Component root )
	{
		return new Traverser( DEFAULT, visitor, root );
	}

	public static Traverser create( TraversePolicy policy, ComponentVisitor visitor, Component root )
	{
		return new Traverser( policy, visitor, root );
	}
}
