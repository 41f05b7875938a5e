package twslaunch.trader.common.traverse;

import java.awt.Component;

/**
 * A walk prepared over a component tree, run when applied. Lets a caller build the walk in one
 * place and choose when it runs.
 */
public final class Dispatch
{
	private final Traverser traverser;

	private Dispatch( Traverser traverser )
	{
		this.traverser = traverser;
	}

	/** A walk over the root and its visible children with the default policy. */
	public static Dispatch traverse( ComponentVisitor visitor, Component root )
	{
		return new Dispatch( TraversePolicy.create( visitor, root ) );
	}

	/** A walk over the root with the given policy. */
	public static Dispatch traverse( TraversePolicy policy, ComponentVisitor visitor, Component root )
	{
		return new Dispatch( TraversePolicy.create( policy, visitor, root ) );
	}

	/** Runs the walk now, on the calling thread. */
	public void apply()
	{
		traverser.run();
	}

	/** Runs the walk on the event thread, after the events already queued. */
	public void applyLater()
	{
		traverser.start();
	}

	/** Runs the walk now and again over components added to the tree later. */
	public Traverser applyAndInstall()
	{
		traverser.install();
		return traverser;
	}
}
