package trader.common;

import java.util.Set;

import jclient.Contract2;

/**
 * The graphs a chart shows, one contract each, known by the contract id.
 */
public interface GraphProvider
{
	/** True when a graph of the contract id is in the chart. */
	boolean hasGraph(int id);

	/** True when the contract id is shown, in a graph of its own or as part of a combo. */
	boolean isShown(int id);

	/** The contracts of the shown graphs. */
	Set<Contract2> getGraphs();

	/** The contract of the graph of the id; Contract2.EMPTY where there is none. */
	Contract2 getGraph(int id);
}
