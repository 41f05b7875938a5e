package portfolio.model;

import java.util.Map;

import jclient.Contract2;
import jclient.PriceType;

/**
 * Positions are checked against market prices of one price type, and accounts are checked one at a
 * time.
 */
public interface ModelType {
	boolean validatePositions(Map<Integer, Contract2> positionById, Map<Integer, Double> marketPrices, PriceType priceType);
	boolean validateAccount(Integer account, String nameline);
}
