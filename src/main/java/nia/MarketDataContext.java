package nia;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceListener;

/**
 * The market data the hubs of the session share: its subscriber hands the prices of a contract's
 * quote to the listeners subscribed to it.
 */
class MarketDataContext
{
	/** Subscribes price listeners to the quotes of contracts. */
	static final class Subscriber
	{
		/** A listener subscribed to one contract; the quote tells it through the consumer. */
		private static final class Subscription
		{
			final Contract2 contract;
			final PriceListener listener;

			Subscription(Contract2 contract, PriceListener listener)
			{
				this.contract = contract;
				this.listener = listener;
			}

			@Override
			public boolean equals(Object o)
			{
				return o instanceof Subscription && ((Subscription) o).contract == contract
						&& ((Subscription) o).listener == listener;
			}

			@Override
			public int hashCode()
			{
				return Objects.hash(System.identityHashCode(contract), System.identityHashCode(listener));
			}
		}

		private final Map<Subscription, Consumer<InstrumentState>> subscriptions = new ConcurrentHashMap<>();

		/** Starts or stops handing the last price of the contract's quote to the listener. */
		void setSubscribed(Contract2 contract, PriceListener listener, boolean subscribed)
		{
			if ( contract == null || listener == null ) return;
			InstrumentState quote = contract.getQuote();
			Subscription key = new Subscription(contract, listener);
			if ( subscribed )
			{
				if ( subscriptions.containsKey(key) ) return;
				Consumer<InstrumentState> relay = state -> listener.onPriceUpdate(state.getLastPrice(), state.getSnapshot());
				if ( subscriptions.putIfAbsent(key, relay) != null ) return;
				if ( quote != null ) quote.addListener(relay);
			}
			else
			{
				Consumer<InstrumentState> relay = subscriptions.remove(key);
				if ( relay != null && quote != null ) quote.removeListener(relay);
			}
		}

		boolean isSubscribed(Contract2 contract, PriceListener listener)
		{
			return subscriptions.containsKey(new Subscription(contract, listener));
		}
	}

	private static final MarketDataContext INSTANCE = new MarketDataContext();

	private final Subscriber subscriber = new Subscriber();

	static MarketDataContext instance()
	{
		return INSTANCE;
	}

	Subscriber getSubscriber()
	{
		return subscriber;
	}
}
