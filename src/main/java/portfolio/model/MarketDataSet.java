/*
 * Lets a data set say whether it is ready and which contract ids need market data.
 */
package portfolio.model;

import java.util.Set;

interface MarketDataSet {
	boolean hasData();
	Set<Integer> getPositionIds();
}
