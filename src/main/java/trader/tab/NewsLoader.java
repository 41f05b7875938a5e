/*
 * Runnable that asks the tab's manager to load news from the aggregator for the default contract.
 */
package trader.tab;

import feature.rss.AggregatorSource;

import jclient.Contract2;

class NewsLoader implements Runnable
{
    final Tab tab;

    NewsLoader(Tab tab)
    {
        this.tab = tab;
    }

    @Override public void run() { Tab.managerOf(tab).load(Contract2.DEFAULT, AggregatorSource.NEWS, true); }
}
