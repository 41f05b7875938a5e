/*
 * Receives reference data events for interest curves, dividend schedules, channel switches and
 * reference contract selection, and writes the results into the manager's shared maps and dividend
 * store. Interest updates are kept per currency for the manual and auto channels separately, but
 * only the currency's preferred channel replaces the live curve that is then refreshed in the
 * combo panel and published. Manual dividend schedules are also kept by conid so that a later
 * switch to manual can reapply them. The manual interest map is touched under its own lock here;
 * the feed and curve maps are not.
 */
package optionmodel;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.refstore.Channel;
import com.ib.nia.service.ReferenceListener;

import feature.dividends.DividendPayment;
import feature.dividends.UnderlyingSchedule;

import jalvatra.trading.ComboPanel;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;

/**
 * Class to listen to changes in the reference data curves (dividend and interest).
 */
class ReferenceDataListener extends ReferenceListener {
	final EquityOptionModelManager manager;

	private ReferenceDataListener(EquityOptionModelManager m) {
		super();
		this.manager = m;
	}

	/**
	 * Interest Rate curve update.
	 *
	 * @param curve
	 *            Interest curve data for currency.
	 */
	@Override
	public void onInterestChanged(InterestRateValue curve, Channel channel) {
		LogWriter.Info(this, "Interest Arrive", curve, channel);

		// add/update interest curve
		String key = curve.getCurrency().toString();

		// build the schedule from the curve
		DividendSchedule2 schedule = EquityOptionModelManager.buildInterestSchedule(manager, curve);

		// keep the explicit data for its channel
		if (Channel.MANUAL.equals(channel)) {
			// Written under the map's lock, matching the locked read in onInterestChannelChanged.
			synchronized (EquityOptionModelManager.getManualInterestSchedules(manager)) {
				EquityOptionModelManager.getManualInterestSchedules(manager).put(key, schedule);
			}

			// Called after the put so the manager already sees the new manual schedule.
			EquityOptionModelManager.onManualInterestChanged(manager);
		} else if (Channel.AUTO.equals(channel)) {
			// Auto schedules are stored even when auto is not preferred, so a later switch to auto
			// can rebuild the curve from them.
			EquityOptionModelManager.getFeedInterestSchedules(manager).put(key, schedule);
		}

		// and send the curve out as a library curve.
		InterestRateSource model = schedule.buildCurve();

		// only the preferred channel adds/replaces the current entry.
		Channel pref = EquityOptionModelManager.getInterestChannel(manager, curve.getCurrency());
		// A curve from the other channel stops here after being stored above, e.g. a manual USD
		// update while USD prefers auto only changes the manual map.
		if (!pref.equals(channel))
			return;
		EquityOptionModelManager.getInterestCurves(manager).put(key, model);

		Optional<ComboPanel> panel = EquityOptionModelManager.getClient(manager).getComboPanel();
		if (panel.isPresent())
			panel.get().refreshCurve(key);

		// Published only after the live curve map and the panel have the new curve.
		EquityOptionModelManager.publishCurve(manager, key);
	}

	/**
	 * Dividend curve update.
	 *
	 * @param curve
	 *            Dividend data for the underlying.
	 */
	@Override
	public void onDividendChanged(DividendEntry curve, Channel channel) {
		LogWriter.Info(this, "Dividend Arrive", curve, channel);

		// add/update dividend curve
		if (Channel.MANUAL.equals(channel)) {
			Vector<DividendPayment> schedule = EquityOptionModelManager.buildDividendPayments(manager, curve);

			// The manual flag is true and the entry's reference price is passed along with the
			// built payments.
			UnderlyingSchedule compiled = EquityOptionModelManager.getDividendStore(manager).update(curve.getContractId(), schedule, true, curve.getReferencePrice());

			// When the store returns null, nothing is kept for a later switch back to manual.
			if (compiled != null) {
				compiled.setReferencePrice(curve.getReferencePrice());

				// Keyed by conid alone with a null first part, the same key
				// onDividendChannelChanged builds to look the schedule up.
				EquityOptionModelManager.getManualDividendSchedules(manager).put(new SymbolKey(null, curve.getContractId().getConid()), compiled);
			}
		} else
			EquityOptionModelManager.getDividendStore(manager).update(curve.getContractId(), null, false, curve.getReferencePrice());
	}

	@Override
	public void onDividendChannelChanged(ContractID c, Channel channel) {
		LogWriter.Info(this, "Dividend Channel switch", c, channel);

		boolean manual = Channel.MANUAL.equals(channel);

		EquityOptionModelManager.getDividendStore(manager).setManual(c, manual);

		SymbolKey key = new SymbolKey(null, c.getConid());
		synchronized (EquityOptionModelManager.getDividendChannelNames(manager)) {
			EquityOptionModelManager.getDividendChannelNames(manager).put(key, manual ? "Manual" : "Auto");
		}

		if (manual) {
			UnderlyingSchedule schedule = EquityOptionModelManager.getManualDividendSchedules(manager).get(key);
			// Reapplies the last manual schedule with a NaN reference price; if none was ever
			// received, only the manual flag set above changes.
			if (schedule != null)
				EquityOptionModelManager.getDividendStore(manager).update(c, schedule.getPayments(), true, Double.NaN);
		} else {
			// Switching to auto passes no payments with the manual flag false.
			EquityOptionModelManager.getDividendStore(manager).update(c, null, false, Double.NaN);
		}
	}

	@Override
	public void onInterestChannelChanged(Currency c, Channel channel) {
		LogWriter.Info(this, "Interest Channel switch", c, channel);

		// add/update interest curve
		EquityOptionModelManager.getInterestChannels(manager).put(c, channel);

		DividendSchedule2 schedule;
		if (Channel.MANUAL.equals(channel)) {
			synchronized (EquityOptionModelManager.getManualInterestSchedules(manager)) {
				schedule = EquityOptionModelManager.getManualInterestSchedules(manager).get(c.toString());
			}
		} else
			schedule = EquityOptionModelManager.getFeedInterestSchedules(manager).get(c.toString());

		// No schedule received yet on the new channel leaves the live curve unchanged.
		if (schedule == null)
			return;

		// and send the curve out as a library curve.
		InterestRateSource model = schedule.buildCurve();

		// No preference check here, since the switch itself has just made this channel the
		// preferred one.
		EquityOptionModelManager.getInterestCurves(manager).put(c.toString(), model);

		Optional<ComboPanel> panel = EquityOptionModelManager.getClient(manager).getComboPanel();
		if (panel.isPresent())
			panel.get().refreshCurve(c.toString());

		EquityOptionModelManager.publishCurve(manager, c.toString());
	}

	@Override
	public void onReferenceContractSelected(Map<ContractID, ContractID> oldNew) {
		LogWriter.Info(this, "Reference contract selected", Arrays.toString(oldNew.keySet().toArray()), Arrays.toString(oldNew.values().toArray()));

		for (ContractID c : oldNew.keySet()) {
			ContractID newId = oldNew.get(c);

			// An invalid or unchanged new ID reverts the contract to auto, clears its pricing
			// model and resubscribes its record.
			if (ContractID.INVALID_CONID.equals(newId) || c.equals(newId)) {
				Channel channel = Channel.AUTO;
				EquityOptionModelManager.getReferenceStore(manager).setChannel(c, channel);

				Contract2 source = EquityOptionModelManager.getClient(manager).getContracts().find(c);
				if (source != null) {
					source.getRecord().withKeepAlive(KeepAlivePreference.AS_IS).getPricing().setModel(null);
					source.getRecord().resubscribe();
				}
			} else {
				ContractID dsId = c;
				// Otherwise the switch finishes later in ReferenceSwitchCallback, once the
				// contract service answers for the old conid.
				ReferenceSwitchCallback cb = new ReferenceSwitchCallback(this, dsId, newId);
				manager.getSession().getNiaServices().getContractService().request(dsId.getConid(), cb, null);
			}
		}
	}

	@Override
	public void onPriceChannelChanged(ContractID c, Channel channel) {
		// Only logged; nothing else changes on a price channel switch.
		LogWriter.Info(this, "Price channel changed", c, channel);
	}

}
