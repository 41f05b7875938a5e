/*
 * Runnable that calls start on the held AlgoTraderTab when it runs.
 */
package trader.tab;

import feature.algotrader.AlgoTraderTab;

class RunAlgoTask implements Runnable {
	final AlgoTraderTab algo;
	final TabFrameFactory factory;

	RunAlgoTask(TabFrameFactory factory,
		AlgoTraderTab algo)
	{
		this.factory = factory;
		this.algo = algo;
	}

	@Override
	public void run()
	{
		algo.start();
	}
}
