package tordenex;

import jclient.PortfolioTableListener;

/**
 * Handles a definition answer to one of the basket controller's requests.
 */
abstract class ResultProcessor implements PortfolioTableListener {

	private final BasketController controller;

	ResultProcessor(BasketController controller)
	{
		this.controller = controller;
	}

	/** The controller the request was sent for. */
	BasketController getController()
	{
		return controller;
	}
}
