package twslaunch.trader.common.traverse;

import java.awt.Component;

/**
 * Receives the components of a tree as a {@link Traverser} walks it: each component on the way
 * in and on the way out, and the ones the policy skips. Each hook passes on to its other name,
 * so a visitor overrides the one it uses.
 */
public interface ComponentVisitor
{
	/** The walk reached the component, before its children. */
	default void visit( Component component )
	{
		applyOpaque( component );
	}

	default void applyOpaque( Component component )
	{
		visitComponent( component );
	}

	default void visitComponent( Component component )
	{
	}

	/** The walk is done with the component and its children. */
	default void leave( Component component )
	{
		exit( component );
	}

	default void exit( Component component )
	{
	}

	/** The policy leaves the component out of the walk. */
	default void skipComponent( Component component )
	{
	}
}
