package twslaunch.trader.common.traverse;

import java.awt.Component;

/**
 * A component visitor told of each component as the walk reaches it and as it leaves it.
 */
public interface TraverseListener extends ComponentVisitor
{
	/** The walk reached the component. */
	default void onComponentVisited( Component component )
	{
		// listeners that only follow exits ignore it
	}

	/** The walk left the component and its children. */
	default void onComponentExit( Component component )
	{
		// listeners that only follow visits ignore it
	}

	@Override
	default void visitComponent( Component component )
	{
		onComponentVisited( component );
	}

	@Override
	default void exit( Component component )
	{
		onComponentExit( component );
	}
}
