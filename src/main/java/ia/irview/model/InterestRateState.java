/*
 * Holds the curve data of one currency for the manager: the curves received per channel, the
 * selected channel and the curve shown for it. The currency constructor always subscribes to the
 * rate service. The contract constructor subscribes only outside test mode and for a non-empty
 * contract. Subscription handles go into a collector that destroy releases. Changing the channel
 * dispatches firstShape through the owner, and changing the curve dispatches secondShape.
 */
package ia.irview.model;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.nia.refstore.Channel;
import com.ib.nia.service.InterestRateCurveService;

import app.portfolio.AppContext;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import jclient.Contract2;
import jclient.WeakOrderListener;

import jutils.StringUtils;

public class InterestRateState implements Destroyable {
	private final Collector collector = Destroyables.newCollector();
	private final InterestRateManager owner;
	private final Contract2 settings;
	private final Currency currency;

	private Channel key = Channel.AUTO;
	/**
	 * Filled by InterestSubscriber as updates arrive. The TreeMap keeps the channels in their
	 * natural order.
	 */
	private Map<Channel, InterestRateValue> curvesByKey = new TreeMap<>();
	private InterestRateValue curve;

	public InterestRateState(InterestRateManager owner, Currency currency) {
		this.owner = owner;
		this.settings = Contract2.orEmpty(null);
		this.currency = currency;
		subscribe();
	}
	
	public InterestRateState(InterestRateManager owner, Contract2 contract) {
		boolean isTestMode = InterestRateManager.isTestMode();
		this.owner = owner;

		this.settings = Contract2.orEmpty(contract);
		// In test mode, or for an empty contract, the state uses USD and makes no subscription.
		if (isTestMode || Contract2.isEmpty(this.settings))
			this.currency = Currency.USD;
		else {
			this.currency = Currency.valueOf(this.settings.getCurrencyCode());
			subscribe();
		}
		
		// When StringUtils reports inactive, the enabled flag is set to the test-mode value read
		// at the start of this constructor.
		if (!StringUtils.isActive())
			InterestRateManager.setEnabled(isTestMode);
	}

	protected void subscribe() {
		this.collector.add(new WeakOrderListener(this.settings));

		final InterestRateCurveService svc = AppContext.getInstance().getInterestRateModule().service();
		this.collector.add(svc.subscribe(Collections.singleton(this.currency), new InterestSubscriber(this)));
	}

	public Currency getCurrency() {
		return this.currency;
	}

	/** What the state shows, for titles: its currency. */
	public Currency getDescription() {
		return this.currency;
	}

	public void setCurve(InterestRateValue curve) {
		this.curve = curve;
		this.owner.dispatch(ShapeConstants.secondShape);
	}

	public InterestRateValue getCurve() {
		return this.curve;
	}
	
	public void setKey(Channel key) {
		boolean isTestMode = InterestRateManager.isTestMode();
		this.key = key;
		this.owner.dispatch(ShapeConstants.firstShape);
		// In test mode the curve is replaced even for a channel that has no stored curve, which
		// sets it to null. Otherwise only a channel already in the map changes the curve.
		if (isTestMode || this.curvesByKey.containsKey(this.key))
			setCurve(this.curvesByKey.get(this.key));
	}

	public Channel getKey() {
		return this.key;
	}

	Map<Channel, InterestRateValue> getCurvesByKey() {
		return this.curvesByKey;
	}
	
	public TimeZone getTimeZone() {
		// No curve or no expiries falls back to Expiry.ESTZONE. Otherwise the zone
		// is taken from the first expiry.
		final List<Expiry> nodes = (this.curve == null) ? null : this.curve.getExpiries();
		final Expiry expiry = (nodes == null) ? null : (nodes.isEmpty()) ? null : nodes.get(0);
		return (expiry == null) ? Expiry.ESTZONE : expiry.cal().getTimeZone();
	}

	@Override
	public void destroy() {
		this.collector.destroy();
	}
}
