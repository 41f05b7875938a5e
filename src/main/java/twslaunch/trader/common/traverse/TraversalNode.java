package twslaunch.trader.common.traverse;

/** A node of a traversal that child traversals are created under. */
public interface TraversalNode
{
}
