package ia.var;

import app.dependency.Callback;

/**
 * Receives the variances of contracts, by conid, as the covariance matrix loads them, or the
 * error for a conid that could not be loaded.
 */
public interface ConidCallback extends Callback<Integer, Double> {
}
