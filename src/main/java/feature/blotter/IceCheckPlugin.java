package feature.blotter;

import feature.xmlalgo.AlgoConfig;
import feature.xmlalgo.plugin.AlgoConfigPlugin;

import java.util.function.Consumer;

import jfix.ColumnFilter;

import syvivio.IbTypes;

import jutils.IntPair;

/**
 * Determines whether the ICE algo should be used for an order: always when no algo config is selected, by the
 * server side algo configs for a server side config, and by the destination otherwise.
 */

public class IceCheckPlugin implements AlgoConfigPlugin {
	private final BlotterFilterPanel owner;
	/**
	 * Destination of this order
	 */
	private final ColumnFilter destination;
	/**
	 * Selected algo config (if any)
	 */
	private AlgoConfig tracker;

	IceCheckPlugin(final BlotterFilterPanel owner, final ColumnFilter destination) {
		this.owner = owner;
		this.destination = destination;
	}

	@Override
	public void setTracker(final AlgoConfig tracker) {
		this.tracker = tracker;
		// Changing the tracker reruns the owner's validation at once.
		BlotterFilterPanel.runValidation(owner);
	}

	/**
	 * Returns asynchronously (in case of using server side algo) whether ICE algo should be used for this order
	 */

	public void checkIce(final Consumer<Boolean> action) {
		final boolean result;
		// With no algo config selected, ICE is allowed and the answer is given synchronously.
		if (tracker == null) {
			action.accept(true);
		} else if (AlgoConfig.isServerSide(tracker)) {
			// For a server-side config the answer arrives only when the request calls back.
			BlotterContext.getClient().services().algoConfigs().request(tracker.getId(), destination.toString(),
					configs -> acceptIce(action, configs));
		} else {
			result = BlotterContext.client().platform().supportsAlgo(destination, "ICE");
			action.accept(result);
		}
	}

	/**
	 * Asynchronous callback which will be called when server algo is defined
	 * 
	 * @param consumer -
	 *            what to do when this server algo is determined whether does or doesn't have ICE properties
	 * @param configs -
	 *            collection of algo configs
	 */

	private static void acceptIce(final Consumer<Boolean> consumer, final IntPair configs) {
		// The pair's value must be an IbTypes, otherwise the cast throws ClassCastException.
		boolean isIce = ((IbTypes) configs.getValue()).hasType("ICE");
		consumer.accept(isIce);
	}

	static ColumnFilter getDestination(final IceCheckPlugin plugin) {
		return plugin.destination;
	}
}
