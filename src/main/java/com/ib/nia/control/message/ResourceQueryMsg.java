package com.ib.nia.control.message;

/**
 * A request to start or stop the data of a resource of the model service.
 */
public interface ResourceQueryMsg {

	/** The kinds of resource that can be asked for. */
	enum ResourceQueryType {
		CONTRACT,
		PRICE,
		INTEREST,
		/** The volatility curve function of an expiry. */
		VOLCURVEFN,
		/** The volatility surface function. */
		VOLSURFFN,
		/** Parameters of the model implied volatility. */
		MPIV_MODEL_PARAMS,
		/** Volatilities adjusted by a scenario. */
		OSA_ADJUSTED_VOLATILITY
	}

	/** Whether the resource is subscribed or unsubscribed. */
	enum SubscriptionType {
		ADD,
		REMOVE
	}
}
