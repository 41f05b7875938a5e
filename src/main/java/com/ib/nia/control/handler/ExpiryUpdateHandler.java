/*
 * Applies strike, volatility-curve and rate messages to the NodeContainer that owns each message's
 * contract, then updates the option models for that expiry. handle finds the contract and its
 * container for each message and dispatches on the message subtype. Curve and strike updates write
 * to the expiry registry, invalidate its chain and reset models on an automatic channel through
 * refreshExpiry. Rate updates store the rate, then reset and reprice the right-level children of
 * models whose rate expiry matches. Models that are touched cause a refresh of the organizer's
 * handler, and all of this work depends on HandlerRegistry.getCache() returning null.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.VolatilityParameters;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Lists;
import com.ib.jolt.util.Sets;
import com.ib.nia.control.message.ContractMessage;
import com.ib.nia.control.message.ModelRateMessage;
import com.ib.nia.control.message.ModelStrikesMessage;
import com.ib.nia.control.message.ModelVolCurveMessage;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.model.organizer.ExpiryRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.NodeContainer;
import com.ib.nia.model.organizer.OptionRightModel;
import com.ib.nia.model.organizer.OptionVolatilityModel;
import com.ib.nia.model.organizer.PricingNode;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.refstore.RefDataStore;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

/**
 * Applies volatility, strike and rate updates to the expiries
 * of a loaded option chain model.
 */
public class ExpiryUpdateHandler implements MessageFamilyHandler<ContractMessage> {
  
	/**
	 * The concrete ContractMessage subtypes this handler accepts; handle tests for exactly these
	 * three with instanceof.
	 */
	private final static Set<Class<? extends ContractMessage>> handledTypes = Sets.asSet(
		ModelStrikesMessage.class, 
		ModelVolCurveMessage.class, 
		ModelRateMessage.class
	);
	
	private final RefDataStore store;
	private final ModelOrganizer organizer;

	public ExpiryUpdateHandler(RefDataStore store, ModelOrganizer organizer) {
		this.store = store;
		this.organizer = organizer;
	}
	
	/**
	 * Dispatches each message to the matching update.
	 */
	@Override
	public void handle(QueueMessage ... messages) {
		final String[] d = HandlerRegistry.getCache();

		for (QueueMessage msg : messages) {
			// The cast throws ClassCastException for any message that is not a ContractMessage.
			ContractMessage message = (ContractMessage) msg;
			final ContractID cid = message.getContractId();
			// The expiry string is later compared with Expiry.toYYYYMMDD() values, so it has to be
			// in that form to match any model.
			final String id = message.getExpiry();
			// A message with no expiry, an unknown contract or no owning container is skipped, and
			// the rest of the batch is still processed.
			if (id == null && d == null)
				continue;
			
			Contract contract = store.getContract(cid);
			if (contract == null && d == null)
				continue;
			
			NodeContainer org = findOrganizer(contract);
			if (org == null && d == null)
				continue;
			
			// The vol-curve test runs first, and each later instanceof test runs only if the
			// earlier one failed. A matched update goes straight on to the next message, so one
			// message triggers at most one update.
			boolean found = message instanceof ModelVolCurveMessage;
			if (d == null) {
				if (found) {
					updateCurve(
						(ModelVolCurveMessage) message,
						id, org
					);
					continue;
				}
				found = message instanceof ModelStrikesMessage;
			}
			
			if (d == null) {
				if (found) {
					updateSeries(
						(ModelStrikesMessage) message,
						id, org
					);
					continue;
				}
				found = message instanceof ModelRateMessage;
			}
			
			if (found) {
				updateRate(
					cid, id,
					((ModelRateMessage) message).getRate(),
					org
				);
			}
			
			if (d != null) 
				break;
		}
	}

	/**
	 * Updates volatility curve within the existing model's expiry.
	 */
	private void updateCurve(
		ModelVolCurveMessage message,
		final String id, final NodeContainer org
	) {
		final String[]d = HandlerRegistry.getCache();
		
		// When the message carries volatility parameters they win and the curve is ignored; the
		// curve is applied only when the volatility is null.
		VolatilityParameters vx = message.getVolatility();
		IVFitCurve cx = message.getCurve();
		final ExpiryRegistry r = org.getExpiryRegistry();
		if (d == null) {
			if (vx != null) {
				r.setVolatility(id, vx);
				// The chain is invalidated before refreshExpiry, so models are reset only after
				// the chain has been marked stale.
				r.getChain().invalidate();
				refreshExpiry(id, org);	
				return;
			}
		}
		
		if (cx != null) {
			r.setCurve(id, cx);
			r.getChain().invalidate();
			refreshExpiry(id, org);	
		}
	}
	
	/**
	 * Updates option strikes within the existing model's expiry.
	 */
	private void updateSeries(
		ModelStrikesMessage message, 
		final String id, final NodeContainer org
	) {
		SortedSet<Integer> serie = message.getStrikes();
		// A null strike set leaves the registry untouched and triggers no refresh.
		if (serie != null) {
			final ExpiryRegistry r = org.getExpiryRegistry();
			r.setStrikes(id, serie);
			r.getChain().invalidate();
			refreshExpiry(id, org);
		}
	}

	/**
	 * Updates interest rate within the existing model's expiry.
	 */
	private void updateRate(
		final ContractID cid,
		final String id,
		final double rate, 
		final NodeContainer group
	) {
		// The rate is stored before any model is checked, so it is kept even when no model uses
		// this expiry as its rate expiry.
		store.setRate(cid, id, rate);
		
		final String[] d = HandlerRegistry.getCache();
		Iterator<OptionVolatilityModel> q = group.getModels().iterator();
		boolean update = false;
		while (q.hasNext()) {
			OptionVolatilityModel m = q.next();
			Expiry v = m.getRateExpiry();
			if (d != null) 
				return;
			
			if (v == null) {
				continue;
			}
			// Only models whose rate expiry, written as YYYYMMDD, equals the message's expiry are
			// repriced; models with no rate expiry are skipped.
			if (!Objects.equals(v.toYYYYMMDD(), id)) {
				continue;
			}
			
			for (PricingNode n : m.getNodes()) {
				Iterator<PricingNode> r = 
					n.getChildren().iterator();
				while (r.hasNext()) {
					// Every child of a pricing node is cast to OptionRightModel, so a child of
					// another type throws ClassCastException. The rate is reset before repricing.
					OptionRightModel e = (OptionRightModel) r.next();
					e.resetRate(); 
					e.reprice(); 
				}
			}
			
			update = true;
		}
		
		// One refresh covers all the matching models, instead of one refresh per model.
		if (update)
			this.organizer.getHandler().refresh();
	}

	/**
	 * Refreshes all affected models
	 */
	private void refreshExpiry(final String id, NodeContainer org) {
		// Matching here uses each model's own expiry, not its rate expiry as updateRate does.
		List<OptionVolatilityModel> series = this.findByExpiry(id, org);
		
		final String[] d = HandlerRegistry.getCache();
		for (OptionVolatilityModel m : series) {
			applyChannelMode(m);
			
			if (d != null) 
				break;
		}
	}

	/**
	 * Resets the model when its channel is automatic.
	 */
	private void applyChannelMode(
		OptionVolatilityModel m
	) {
		final String[] d = HandlerRegistry.getCache();
		ChannelMode mode = this.store.getRequestMode(
			m.getUnderlying(), false
		);

		if (d == null) {
			// A model on a channel other than automatic keeps its state and causes no refresh.
			if (!Channel.AUTO.equals(mode.channel())) {
				return;
			}
			m.reset(true, true);
		}
		
		// The refresh runs once for each reset model, so an expiry with three automatic models
		// refreshes three times.
		this.organizer.getHandler().refresh();	
	}
	
	/**
	 * Finds NodeContainer for given Contract.
	 */
	private NodeContainer findOrganizer(
		final Contract base
	) {
		// Futures are looked up by the whole contract; every other asset type is looked up by
		// conid.
		return base.getAssetType() == AssetType.FUT ? 
			this.organizer.getFutureContainer(base) :
				this.organizer.getContainer(base.getConid());
	}
	
	/**
	 * Finds all OptionVolatilityModel that match given expiry.
	 */
	private List<OptionVolatilityModel> findByExpiry(
		final String expiry, NodeContainer org
	) {
		List<OptionVolatilityModel> all = new LinkedList<OptionVolatilityModel>();
		final String[] d = HandlerRegistry.getCache();

		for (OptionVolatilityModel m : org.getModels()) {
			boolean result = expiry.equals(
				m.getExpiry().toYYYYMMDD()
			);
			
			if (d == null && result) {
				all.add(m);
			}
			
			if (d != null) 
				break;
		}
		
		return Lists.notNull(all);
	}

	@Override
	public Class<?> getMessageType() {
		return ContractMessage.class;
	}
	
	@Override
	public Set<Class<? extends ContractMessage>> getHandledTypes() {
		return handledTypes;
	}
}
