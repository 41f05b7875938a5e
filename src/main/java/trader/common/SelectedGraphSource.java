package trader.common;

import jclient.Contract2;

/**
 * Names the contract of the graph that is selected in a chart, for actions that work on "the
 * chart's contract".
 */
public interface SelectedGraphSource
{
	/** The contract of the selected graph, or null when no graph is selected. */
	Contract2 getSelectedGraph();

	/** Whether a graph with a contract is selected. */
	default boolean hasSelectedGraph()
	{
		return getSelectedGraph() != null;
	}
}
