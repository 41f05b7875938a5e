/*
 * Publishes a volatility for a quote's underlying at a chosen time to maturity, blended between
 * the listed last trade dates on either side of it. The constructor maps the requested expiry onto
 * a start date before the quote's expiry and asks for the underlying. UnderlyingListener then
 * calls onQuote, which asks for last trade dates. LtdListener passes those sorted to
 * selectExpiries, which picks the near and far dates and the weight, then subscribes the
 * volatility of each term. publishBlended, reached through accessPublish, turns what has arrived
 * into one per-year volatility for the callback. After destroy, the quote listener is removed and
 * no further lookup or publishing happens.
 */
package nia;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;

import app.portfolio.AppContext;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractListener;
import jclient.InstanceListener;

import jfix.RequestBase;

/**
 * Weighted average vol on an underlying by time
 * 
 */
public class InterpolatedVolatility implements Destroyable, InstanceListener, ContractListener
{
	private final Consumer<Volatility> callback;
	private final ContractID contractId;
	private final Contract2 quote;
	private final LocalDate startDate;
	private final LocalDate expiryDate;
	private final Destroyables.Collector collector = Destroyables.newCollector();

	/**
	 * Share of the far term in the blend, where 1.0 means far only and 0 means near only. It stays
	 * 1.0 unless both a near and a far date are found.
	 */
	private double weight = 1.0;
	/**
	 * Latest volatility of each term, held in atomic references that the term listeners fill. The
	 * near slot stays empty when no near date exists.
	 */
	private final AtomicReference<Volatility> nearVol = new AtomicReference<>();
	private final AtomicReference<Volatility> farVol = new AtomicReference<>();

	public static Destroyable create(Contract2 quote, Expiry expiry, Consumer<Volatility> callback)
	{
		return new InterpolatedVolatility(quote, expiry, callback);
	}

	@Override
	public void destroy()
	{
		collector.destroy();
	}

	private InterpolatedVolatility(Contract2 quote, Expiry expiry, Consumer<Volatility> callback)
	{
		this.callback = callback;
		this.quote = quote;
		contractId = new ContractID(this.quote.getConid());

		this.quote.addListener(this);

		// Removing the listener is registered with the collector, so destroy undoes the
		// addListener above.
		collector.add(this::unsubscribe);

		LocalDate today = LocalDate.now();
		LocalDate e = LocalDate.parse(expiry.toYYYYMMDD(), DateTimeFormatter.BASIC_ISO_DATE);

		// Days from today to the requested expiry; the value is negative when that expiry has
		// already passed.
		long ttm = ChronoUnit.DAYS.between(today, e);

		// the date as far from the quote's expiry as today is from the requested expiry
		expiryDate = quote.getExpiryDate();
		// Example: with 30 days to the requested expiry, startDate falls 30 days before the
		// quote's own expiry date.
		startDate = expiryDate.minusDays(ttm);

		quote.requestUnderlying(new UnderlyingListener(this));
	}

	private void onQuote(Contract2 uQuote)
	{
		if ( collector.isDestroyed() ) return;

		AppContext ctx = AppContext.getInstance();

		// Before the application context is ready the chain stops here, and no last trade dates
		// are requested.
		if ( !ctx.isReady() ) return;

		ctx.getLtdService().requestLtds(uQuote, new LtdListener(this));
	}

	private void selectExpiries(List<String> expiries)
	{
		LocalDate near = null, far = null;

		// Dates arrive sorted as yyyyMMdd strings, which sort in date order. Near ends as the last
		// date before startDate, and far as the first date on or after it, where the loop stops.
		for ( String expS : expiries )
		{
			LocalDate exp = LocalDate.parse(expS, DateTimeFormatter.BASIC_ISO_DATE);

			if ( exp.isBefore(startDate) )
			{
				near = exp;
				continue;
			}
			else
			{
				if ( exp.isAfter(startDate) || exp.isEqual(startDate) )
				{
					far = exp;
					break;
				}
			}
		}

		if ( far == null )
		{
			// Without a date on or after startDate, the quote's own expiry becomes the far term
			// and the weight is left unchanged.
			far = expiryDate;
		}
		else if ( near != null )
		{
			// share of the far vol, by the days from the near expiry
			long size = ChronoUnit.DAYS.between(near, far);
			// Example: a near date 10 days before startDate and a far date 20 days after give size
			// 30, d 10 and weight 10/30 ≈ 0.33. A far date equal to startDate gives weight 1.
			long d = ChronoUnit.DAYS.between(near, startDate);

			weight = d / (double) size;
		}

		// A null near date becomes a null term, and subscribeTerms then asks only for the far
		// term.
		subscribeTerms(format(near), format(far));
	}

	private static String format(LocalDate date)
	{
		if ( date == null ) return null;

		return date.format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	private void subscribeTerms(String nearTerm, String farTerm)
	{
		LogWriter.Debug(this, Contract2.describe(quote), startDate, nearTerm, farTerm, weight);

		ClientContext ctx = ClientContext.getInstance();

		if ( nearTerm != null )
		{
			subscribeTerm(nearTerm, ctx, nearVol);
		}

		subscribeTerm(farTerm, ctx, farVol);
	}

	private void subscribeTerm(String fixTerm, ClientContext ctx, AtomicReference<Volatility> volRef)
	{
		// The request is copied from the quote, then given the term's last trade date and the
		// underlying conid, which is read as a double.
		double uConid = quote.getUnderlyingConid();

		RequestBase request = RequestBase.from(quote);
		request.setLastTradeDate(fixTerm);
		request.setUnderlyingConid(uConid);

		// Each listener gets its own reference to fill, so the near and far results land in
		// separate slots.
		ctx.sendRequest(request, null, new TermVolatilityListener(this, fixTerm, uConid, ctx, volRef));
	}

	private void publishBlended()
	{
		if ( collector.isDestroyed() ) return;

		// At weight 0 or 1 only one term matters, so it is published as soon as it is present,
		// with no validity check.
		if ( weight == 0 )
		{
			Volatility volatility = nearVol.get();
			if ( volatility != null ) callback.accept(Volatility.convertUnit(volatility, Volatility.VolUnit.PerYear));
			return;
		}

		if ( weight == 1 )
		{
			Volatility volatility = farVol.get();
			if ( volatility != null ) callback.accept(Volatility.convertUnit(volatility, Volatility.VolUnit.PerYear));
			return;
		}

		Volatility nVol = nearVol.get();
		Volatility fVol = farVol.get();

		// Otherwise both terms must be valid, and nothing is published until the second one
		// arrives.
		if ( !Volatility.isValid(nVol) ) return;

		if ( !Volatility.isValid(fVol) ) return;

		// Example: weight 0.25 with near 0.20 and far 0.30 gives 0.75·0.20 + 0.25·0.30 = 0.225.
		// The result takes the far term's unit and attributes before conversion to per year.
		double result = (1.0 - weight) * nVol.doubleValue() + weight * fVol.doubleValue();

		Volatility vol = new Volatility(result, fVol.getUnit(), fVol.getAttributes());

		callback.accept(Volatility.convertUnit(vol, Volatility.VolUnit.PerYear));
	}

	private void unsubscribe()
	{
		quote.removeListener(this);
	}

	/**
	 * These static accessors let the listener classes of the package reach the private steps and
	 * state.
	 */
	static void accessOnQuote(InterpolatedVolatility volatility, Contract2 uQuote)
	{
		volatility.onQuote(uQuote);
	}

	static ContractID accessContractId(InterpolatedVolatility volatility)
	{
		return volatility.contractId;
	}

	static void accessSelectExpiries(InterpolatedVolatility volatility, List<String> expiries)
	{
		volatility.selectExpiries(expiries);
	}

	static Destroyables.Collector accessCollector(InterpolatedVolatility volatility)
	{
		return volatility.collector;
	}

	static void accessPublish(InterpolatedVolatility volatility)
	{
		volatility.publishBlended();
	}
}
