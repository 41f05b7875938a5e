package feature.analystaction;

import feature.analystaction.data.PricingLoader;

/**
 * Told of the outcome of an analyst actions request: the loaded content, or the message of a
 * failed or stopped request.
 */
public interface AnalystActionListener {

    void onContent(PricingLoader content);

    void onMessage(String message);
}
