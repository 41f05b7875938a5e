package portfolio.model;

import java.util.Map;

import jclient.Contract2;
import jclient.PriceType;

/**
 * Where an account model reports what it could not resolve: prices missing for contracts, and
 * ids that no contract was found for. Each answer says whether the model can go on.
 */
public interface ModelType {
	/** Reports the ids of the map that have no price of the type; false stops the model. */
	boolean reportMissingPrice(Map<Integer, Contract2> positionById, Map<Integer, Double> marketPrices, PriceType priceType);

	/** Reports an id that no contract was found for; true when the model can drop it. */
	boolean reportMissingTicker(Integer id, String symbol);

	/** Same as reportMissingTicker, for an exchange id and currency that did not resolve. */
	default boolean handleUnresolved(Integer id, String symbol) {
		return reportMissingTicker(id, symbol);
	}

	/** The number of models in the plan. */
	int getModelCount();
}
