/*
 * Requests historical midpoint implied volatilities for one option series and passes each to a
 * sink keyed by expiry contract. subscribe registers with the model and asks the application's
 * deep book loader, with this object as the callback. Results arrive through the inherited
 * onResult, which calls onTick for each entry. Each accepted value is kept so that refresh can
 * replay it through the current filter. desubscribe and destroy unregister, cancel the request and
 * drop the kept values.
 */
package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.Destroyable;

import ia.AppContext;
import app.portfolio.IAUsageStatistics;
import ia.Refreshable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.function.Supplier;

import jclient.Contract2;
import jclient.record.Subscribable;

public class HistoricalMidpointIvSubscriber extends VolatilityTickHandler implements
Subscribable, Destroyable, Refreshable
{
	/**
	 * Values accepted since the last subscribe, in arrival order; refresh replays them.
	 */
	private final List< FinancialValue> pending = new ArrayList< >();
	private final ChartModel registry;
	private final OptionSeriesKey key;
	private final BiConsumer< Contract2, Volatility> sink;
	/**
	 * Evaluated on every publish, so a changed filter takes effect on the next refresh.
	 */
	private final Supplier< Predicate< Contract2> > filterSupplier;
	private final IntFunction< Contract2> contractFactory;

	/**
	 * Not final because destroy nulls it; the null check there makes a second destroy skip the
	 * cancel.
	 */
	private DeepBookLoader requester;

	public HistoricalMidpointIvSubscriber(ChartModel registry, OptionSeriesKey key,
			IntFunction<Contract2> contractFactory, BiConsumer<Contract2, Volatility> sink,
			Supplier<Predicate<Contract2> > filterSupplier)
	{
		this.registry = registry;
		this.key = key;
		this.contractFactory = contractFactory;
		this.sink = sink;
		this.filterSupplier = filterSupplier;

		this.requester = AppContext.getInstance().getDeepBookLoader();
	}

	@Override public void subscribe() {
		AppContext.getInstance().getUsageStatistics()
		.record( IAUsageStatistics.IaFeature.OPT_MOD_VIEW_HISTORICAL_MIDPOINT_IV);

		// Clearing first keeps a resubscribe from replaying values from an earlier request.
		pending.clear();
		this.registry.add( this);
		this.requester.request( key, this);
	}

	@Override public void desubscribe() {
		this.registry.remove( this);
		this.requester.cancel( this);
		pending.clear();
	}

	@Override
	public void destroy() {
		this.registry.remove( this);
		if ( this.requester != null) {
			this.requester.cancel( this);
			this.requester = null;
		}
		pending.clear();
	}

	@Override
	public void onTick(OptionSeriesKey seriesKey, int expiryId, Volatility vol) {
		// Removal runs on every tick, before the key and validity checks, so a rejected or error
		// tick also unregisters this handler.
		this.registry.remove( this);

		if ( ! key.equals( seriesKey) || ! vol.isValid() )
			return;

		// expiryId is the VolatilityTick index; the factory turns it into the contract the sink is
		// keyed by.
		Contract2 expiryCon = contractFactory.apply( expiryId);

		FinancialValue val = new FinancialValue( expiryCon, vol, null);
		pending.add( val);

		publish( val);
	}

	@Override public void refresh() {
		// A copy is iterated, so anything that changes pending during the replay cannot disturb
		// the loop.
		new ArrayList<>( pending).forEach( this::publish);
	}

	private void publish(FinancialValue entry) {
		Contract2 con = FinancialValue.getContract( entry);
		// A contract the filter rejects is still sent, with a null volatility, instead of being
		// skipped.
		if ( filterSupplier.get().test( con) )
			sink.accept( con, FinancialValue.getVolatility( entry) );
		else
			sink.accept( con, null);
	}
}
