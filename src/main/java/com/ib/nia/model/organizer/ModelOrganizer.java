package com.ib.nia.model.organizer;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.IndexContract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.jolt.util.Resettable;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.control.ControlChannel;
import com.ib.nia.control.ControlContext;
import com.ib.nia.control.message.ResourceQueryMsg.SubscriptionType;
import com.ib.nia.model.control.PendingCallback;
import com.ib.nia.model.data.CachedContractData;
import com.ib.nia.model.organizer.XmlValidation.XmlType;
import com.ib.nia.model.task.ModelNavTask;
import com.ib.nia.model.task.ModelTask;
import com.ib.nia.model.task.Task;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.CalendarService;
import com.ib.nia.service.ModelSettings;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Keeps the pricing tree in three lookup maps keyed by contract id: underlyings, options (to their
 * right model) and futures (to their expiry model). The maps are linked so that iteration in
 * toXml, reset and the refresh passes follows insertion order.
 */
public class ModelOrganizer implements Resettable, Organizer {
	
	/**
	 * Progress flag object; may be null.
	 */
	private ModelNavTask m_progress;
	
	/**
	 * Known underlyings.
	 */
	private final Map< ContractID, Underlying> m_underlyings = new LinkedHashMap< ContractID, Underlying>();
	/**
	 * Known options and their right models
	 */
	private final Map< ContractID, OptionRightModel> m_options = new LinkedHashMap< ContractID, OptionRightModel>();
	/**
	 * Known futures
	 */
	private final Map< ContractID, FutureExpiry> m_futures = new LinkedHashMap< ContractID, FutureExpiry>();
	
	protected final TaskContext m_taskContext;

	protected final ControlContext m_controller;
	
	protected final ModelTask m_modelTask;
	
	protected final ControlChannel m_handler;
	
	private final Map< ContractID, Set< PendingCallback>> m_pendingCallbacks = new HashMap<>();
	
	private RefDataStore m_refStore;

	
	
	/**
	 * Creates instance for specified tasks.
	 * @param context - task context
	 * @param task - {@link ModelTask}
	 */
	public ModelOrganizer( TaskContext context, ModelTask task) {
		
		m_taskContext = context;
		m_controller = m_taskContext.getControlContext();
		m_modelTask = task;
		m_handler = m_taskContext.getControlChannel();
	}
	
	/**
	 * @return reference to {@link RefDataStore}
	 */
	public RefDataStore getRefStore() {
		
		return m_refStore;
	}
	
	/**
	 * @return task context
	 */
	public TaskContext getTaskContext() {
		
		return m_taskContext;
	}
	
	/**
	 * Fetches data for the organizer from the reference data store.
	 * @param store - reference to {@link RefDataStore}
	 */
	public void loadRefStore( final RefDataStore store) {
		
		// The store is assigned first because addContract reads it while building underlyings and
		// futures.
		m_refStore = store;
		// reset() destroys every node, clears the three maps and drops the progress object, so
		// setProgress must be called again after loading. Pending callbacks and their pending
		// marks survive the reload.
		reset();
		
		for (Contract contract : store.getContractStore().getContracts()) {
			
			addContract( contract);
		}
	}
	
	/**
	 * Updates intermediate contract representation for the underlying.
	 * @param contract - {@link Contract}
	 */
	public void updateContract( final Contract contract) {
		
		final Underlying underlying = m_underlyings.get( contract.getConid() );
		
		if (underlying == null) {
			
			return;
		}
		
		underlying.updateContract( contract);
		
		if (m_progress == null) {
			
			return;
		}
		
		m_progress.setFlags( 1);
	}
	
	/**
	 * Adds contract to the model structure and fires the callbacks
	 * pending on it.
	 * 
	 * @param contract - to add
	 */
	public void addContract( final Contract contract) {
		
		if (m_progress != null) {
			
			m_progress.setFlags( 1);
		}
		
		final AssetType type = contract.getAssetType();
		
		if (type.isLikeOption()) {
			
			OptionContract option = (OptionContract) contract;
			
			addOption( option);
			
			// Option callbacks are keyed by the option's direct underlying id, not the option's
			// own id. Futures and non-derivatives fire on their own id. Any other derivative fires
			// nothing.
			ContractID undId = option.getDirectUnderlying().getConid();
			
			firePendingCallbacks( undId);
			
			return;
		}
		
		if (type == AssetType.FUT) {
			
			FutureContract future = (FutureContract) contract;
			
			final Contract undContract = future.getDirectUnderlying();
			
			Underlying underlying = getOrCreateUnderlying( undContract);
			
			getOrCreateFuture( future, underlying);
			
			firePendingCallbacks( contract.getConid());
			
			return;
		}
		
		if (!contract.isDerivative()) {
			
			getOrCreateUnderlying( contract);
			
			firePendingCallbacks( contract.getConid());
		}
	}
	
	/**
	 * Puts a callback referenced by contract id to be fired when contract is available;
	 *	and marks corresponding contract as pending (on its first callback).
	 *
	 * @param conid - contract id
	 * @param callback - {@link PendingCallback}
	 */
	public void addPendingCallback( final ContractID conid, final PendingCallback callback) {
		
		Set< PendingCallback> callbacks = m_pendingCallbacks.get( conid);
		
		// Only the first callback for an id marks the contract pending in the store; later ones
		// just join the set. The set holds equal callbacks once. The store must already be loaded.
		if (callbacks == null) {
			
			m_refStore.getContractStore().markPending( conid);
			
			callbacks = new HashSet<PendingCallback>();
			m_pendingCallbacks.put( conid, callbacks);
		}
		
		callbacks.add( callback);
	}
	
	/**
	 * Fires callbacks that is set on some operation that
	 *	requires a certain contract id to complete.
	 * @param conid - contract id
	 */
	private void firePendingCallbacks( final ContractID conid) {
		
		// The set is removed before any callback runs, so each callback fires at most once. A
		// callback that registers again for the same id lands in a new set and waits for the next
		// addContract.
		final Set< PendingCallback> callbacks = m_pendingCallbacks.remove( conid);
		
		if (callbacks == null) {
			
			return;
		}
		
		for (final PendingCallback callback : callbacks) {
			
			callback.execute();
		}
	}
	
	/**
	 * Wipes contract from the model hierarchy.
	 * @param contract - {@link Contract}
	 */
	public void removeContract( final Contract contract) {
		
		final AssetType type = contract.getAssetType();
		
		if (type.isLikeOption()) {
			
			final OptionContract option = (OptionContract) contract;
			
			m_refStore.removeContract( option.getConid());
			
			// The option's map entry and store entry are dropped even when its right model is kept
			// because it is not yet removable.
			OptionRightModel model = m_options.remove( contract.getConid());
			
			if (model != null) {
				
				model.removeContract( option);

				if (model.isRemovable()) {
					
					releaseNode( model);
				}
			}
			
		} else if (type == AssetType.FUT) {
			
			final FutureExpiry futures = getFuture( contract);
			
			// getFuture may return null; releaseNode ignores a null node.
			releaseNode( futures);
			
		} else if (!type.isDerivative()) {
			
			releaseNode( getUnderlying( contract));
		}
		
		if (m_progress == null) {
			
			return;
		}
		
		m_progress.setFlags( 1);
	}
	
	/**
	 * Removes node from the model hierarchy, walking up through its
	 * parents while they are removable.
	 * @param node - {@link PricingNode}
	 */
	private void releaseNode( PricingNode node) {
		
		while (node != null) {
			
			if (!node.isRemovable()) {
				
				return;
			}
			
			if (node instanceof NodeContainer) {
				
				for (ContractID conId : ((NodeContainer) node).getContractIds()) {
					
					// One contract still pending in the model task keeps this node and every
					// ancestor above it, since the walk stops here.
					if (m_modelTask.isPending( conId)) {
						
						// We are still waiting for some callback.
						return;
					}
				}
				
				if (node instanceof Underlying) {
					
					final ContractID conId = ((Underlying) node).getContract().getConid();
					
					m_underlyings.remove( conId);
					m_refStore.removeContract( conId);
					
				} else if (node instanceof FutureExpiry) {
					
					final FutureExpiry futures = (FutureExpiry) node;
					
					// Each future of the expiry is dropped from the map and the store as well as
					// from the node.
					for (FutureContract future : futures.getFutures()) {
						
						m_futures.remove( future.getConid());
						m_refStore.removeContract( future.getConid());
						
						futures.removeFuture( future);
					}
				}
				
			} else if (node instanceof OptionClassNode) {
				
				final Underlying underlying = node.getUnderlying();
				
				if (underlying != null) {
					
					underlying.removeChild( node); 
				}
			}
			
			// getParent() is read after destroy(), so the walk goes upward only while destroy
			// leaves the parent link in place.
			node.destroy();
			
			node = node.getParent();
		}
	}
	
	/**
	 * Sets reference to progress flag object.
	 * @param progress - {@link ModelNavTask}
	 */
	public void setProgress( ModelNavTask progress) {
		
		m_progress = progress;
	}
	
	/**
	 * Updates contract representation of specified id.
	 * @param contract - {@link BasketContract}
	 */
	public void updateBasket( final BasketContract contract) {
		
		final Underlying underlying = m_underlyings.get( contract.getConid());
		
		if (underlying == null) {
			
			return;
		}
		
		underlying.replaceContract( contract);
	}
	
	/**
	 * Creates a top-level model for the underlying security.
	 * @param underlying - represented by {@link Contract}
	 * @return {@link Underlying}
	 */
	protected Underlying createUnderlying( final Contract underlying) {
		
		return new Underlying( m_taskContext, m_modelTask, this, underlying);
	}
	
	/**
	 * Finds the right model of the strike node, creating it if missing,
	 * and adds the option contract to it.
	 * @param parent - {@link StrikeNode}
	 * @param right - {@link Right}
	 * @param option - {@link OptionContract}
	 * @return {@link OptionRightModel}
	 */
	protected OptionRightModel getOrCreateOption( final StrikeNode parent, final Right right, final OptionContract option) {
		
		OptionRightModel model = parent.findOption( right);
		
		if (model == null) {
			
			model = new OptionRightModel( m_taskContext, this, right);
			
			parent.addOption( model);
		}
		
		model.addContract( option);
		
		return model;
	}
	
	/**
	 * Finds the top-level model for the specified contract, or creates and registers it.
	 * @param underlying - {@link Contract}
	 * @return {@link Underlying}
	 */
	private Underlying getOrCreateUnderlying(final Contract underlying) {
		
		final ContractID conid = underlying.getConid(); 
		
		Underlying result = m_underlyings.get( conid);
		
		if (result == null) {
			
			result = createUnderlying( underlying);
			
			// An overriding createUnderlying may return null. Nothing is then registered, and the
			// null is passed back to the caller.
			if (result == null) {
				
				return null;
			}
			
			result.setMarketData( m_refStore.getCachedData( conid));
			
			{
				ContractID res = m_refStore.resolveAlias( conid);
				
				// an invalid alias counts as none
				if (res != null && ContractID.INVALID_CONID.equals( res)) {

					res = null;
				}
				
				result.setContractId( res);
			}
			
			result.setInterest( m_refStore.getInterest( conid));
			
			// Registered only after market data, alias and interest are set, so lookups never see
			// a half-built underlying.
			m_underlyings.put( conid, result);
		}
		
		return result;
	}
	
	/**
	 * Creates a class node for referenced future contract.
	 * @return {@link FutureExpiry}
	 */
	protected FutureExpiry createFuture( final Expiry month, final FutureContract future) {
		
		FutureExpiry result = new FutureExpiry( m_taskContext, m_modelTask, this, 
				future.getGenericUltimateUnderlying().getConid(),
				future.getSettlementCurrency(), month);
		
		// Only a future the node accepts is indexed by its id.
		if (result.addFuture( future)) {
			
			m_futures.put( future.getConid(), result);
		}
		
		return result;
	}
	
	/**
	 * Adds specified options to the class node;
	 *	creates new class node if required.
	 * @param option - {@link OptionContract}
	 */
	private void addOption( final OptionContract option) {
		
		final Contract underlying = option.getGenericUltimateUnderlying();
		
		Underlying parent = getOrCreateUnderlying( underlying);
		
		final Contract directUnderlying = option.getDirectUnderlying();
		
		// Options on futures hang under the future's expiry model, other options directly under
		// the underlying. The dividend always comes from the ultimate underlying.
		if (AssetType.FUT.equals( directUnderlying.getAssetType())) {
		
			final FutureContract future = (FutureContract) directUnderlying;
			
			FutureExpiry futures = getOrCreateFuture( future, parent);
			
			DividendEntry dividend = parent.fetchDividends();
			
			addOptionToClass( futures, option, dividend);
			
			return;
		}
		
		final DividendEntry dividend = parent.fetchDividends();
		
		addOptionToClass( parent, option, dividend);
	}
	
	/**
	 * Searches for existing future model; if there is none, creates it
	 *	under the parent's currency node and applies the parent's dividend, if any.
	 * @param future - {@link FutureContract}
	 * @param parent - {@link Underlying}
	 * @return {@link FutureExpiry}
	 */
	private FutureExpiry getOrCreateFuture( final FutureContract future, final Underlying parent) {
		
		FutureExpiry futures = m_futures.get( future.getConid());
		
		if (futures == null) {
			
			CurrencyNode currNode = parent.getOrCreateFuture( this, new CurrencyKey( future.getSettlementCurrency()));
			
			futures = currNode.createFuture( this, future);
			
			DividendEntry dividend = parent.fetchDividends();
			
			if (dividend != null) {
				
				futures.applyDividend( dividend);
			}
		}
		
		// The data model is attached once, from the first future that reaches this expiry. Later
		// futures in the same expiry do not replace it.
		if (futures.getDataModel() == null) {
			
			futures.setDataModel( m_refStore.getCachedData( future.getConid()));
		}
		
		// Runs for new and existing expiry models alike. The map is written only when addFuture
		// reports an addition, so each future id maps to the expiry that holds it.
		if (futures.addFuture( future)) {
			
			m_futures.put( future.getConid(), futures);
		}
		
		return futures;
	}

	/**
	 * Adds option to specified class container; creates new class if it doesn't
	 *	exists; passes the dividend on to the expiry model.
	 * @param parent - {@link NodeContainer}
	 * @param option - {@link OptionContract}
	 * @param dividend - {@link DividendEntry}
	 */
	private void addOptionToClass( final NodeContainer parent, final OptionContract option, final DividendEntry dividend) {
		
		final Contract directUnderlying = option.getDirectUnderlying();
		
		// Classes differing in any of these six fields are separate nodes. findVolCurve builds the
		// same key to locate them.
		final ChainSpec keyValue = new ChainSpec(
				option.getSettlementCurrency(),
				option.getOptStyle(),
				option.getExStyle(),
				directUnderlying.getSettlementCurrency(),
				option.getPremiumType(),
				option.getTradingClass()
				);
		
		OptionClassNode model = (OptionClassNode) parent.findClass( keyValue);
		
		if (model == null) {
			
			model = new OptionClassNode( this, keyValue, option.getAssetType());
			
			parent.addClass( model);
			
			final Underlying top = parent.getUnderlying();
			
			// A class created under a future expiry is also registered with the top underlying, so
			// the underlying can reach options on its futures.
			if (top != parent) {
				
				top.addOtherDerivative( model);
			}
		}
		
		{
			// The exercise date is the real expiration only when it falls on a different day from
			// the last trading day. When the two fall on the same day, or there is no real
			// expiration, the last trading day is used for both. The day comparison means the last
			// trading day must not be null when a real expiration exists.
			final Expiry lastTradedDate = option.getLastTradingDay();
			final Expiry exerciseDate = option.getRealExpiration();
			
			final Expiry exercise;
			
			if (exerciseDate == null) {
				
				exercise = lastTradedDate;
				
			} else if (Objects.equals( lastTradedDate.toYYYYMMDD(), exerciseDate.toYYYYMMDD())) {
				
				exercise = lastTradedDate;
				
			} else {
				
				exercise = exerciseDate;
			}
			
			addOptionStrike( lastTradedDate, exercise, 
					BigDecimal.valueOf( option.getStrike()), option.getRight(),
					model, option, dividend, parent);
		}
	}

	/**
	 * Registers the option under its expiry and strike in the class,
	 * creating the expiry model and strike node if missing.
	 * @param tradingDay - {@link Expiry}
	 * @param expiration - {@link Expiry}
	 * @param strike - {@link BigDecimal}
	 * @param right - {@link Right}
	 * @param parent - {@link OptionClassNode}
	 */
	private void addOptionStrike( final Expiry tradingDay,  final Expiry expiration, final  BigDecimal strike,
			final Right right, final OptionClassNode parent, final OptionContract option, 
			final DividendEntry dividend, final NodeContainer node) {

		// Expiry models are keyed by last trading day only. A later option with the same trading
		// day but a different exercise date joins the first model and keeps that model's
		// expiration.
		OptionVolatilityModel model = (OptionVolatilityModel) parent.getByExpiry( tradingDay);
		
		if (model == null) {
			
			model = new OptionVolatilityModel( m_taskContext, m_modelTask, this, tradingDay, expiration, parent);

			parent.addChild( model);
			
			// A new expiry model is subscribed and seeded with the class's rate sources and the
			// dividend. Only then is the container's task asked to send and flush, so the first
			// send already carries the seeded values.
			model.updateSubscription( SubscriptionType.ADD);
			
			InterestRateSource baseRate = parent.getBaseRateSource();
			InterestRateSource altRate = parent.getAltRateSource();
			
			if (baseRate != null) {
				
				model.setInterest( baseRate.rateFor( model.getInterestTerm()));
			}
			
			if (dividend != null) {
				
				model.applyDividend( dividend);
			}
			
			if (altRate != null) {
				
				model.setForeignRate( altRate.rateFor( model.getInterestTerm()));
			}
			
			Task task = node.getTask();
			
			task.requestSend();
			
			task.flushPending();
		}
		
		StrikeNode strikeModel = model.findStrikeNode( strike);
			
		if (strikeModel == null) {
			
			strikeModel = new StrikeNode( this, strike);
			
			model.onStrikeAdded( strikeModel);
		}
		
		OptionRightModel optionModel = getOrCreateOption( strikeModel, right, option);
		
		m_options.put( option.getConid(), optionModel);
	}
	

	/**
	 * Writes down model structure in XML, for debug purposes,
	 *	and XML validations (i.e. model doesn't miss any contract
	 *	and have the expected hierarchy).
	 * @param type - {@link XmlType}
	 */
	public String toXml( final XmlType type) {
		
		final XmlWriter writer = new XmlWriter();
		
		writer.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>").newLine();
		writer.append( "<tns:Model xmlns:tns=\"http://www.broker.example/NIA/ModelHierarchy\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.broker.example/NIA/ModelHierarchy/ModelHierarchy.xsd\">")
				.newLine();
		
		// Base time and interest curves are written only for the model image. Currencies without a
		// curve are skipped.
		if (XmlType.MODEL_IMAGE.equals( type)) {
			
			writer.indent();
			
			writer.append( "<BaseTime");
			{
				writer.attribute( "date", m_controller.getTimestamp());
			}
			writer.appendClose( "></BaseTime>").newLine();
			
			for (Currency currency : m_refStore.getIrCurrencies()) {

				Channel channel = m_refStore.getIrChannel( currency);
				InterestRateValue irCurve = m_refStore.getIrRate( currency);
				
				if (irCurve == null) {
					
					// no curve to output
					continue;
				}
				
				writer.append( "<InterestCurve");
				writer.attribute( "currency", currency.toString());
				writer.attribute( "channel", channel.toString());
				writer.appendClose( ">").newLine();
				writer.indent();
		
				for (Pair2 forwardRate: irCurve.getForwardRates()) {
					
					writer.append( "<ForwardRate");
					{
						// Forward rate pairs are read as an Expiry date and a Double rate.
						writer.attribute( "date", ((Expiry) forwardRate.getFirst()).toString());
						writer.attribute( "rate", ((Double) forwardRate.getSecond()).toString());
					}
					writer.appendClose( "></ForwardRate>").newLine();
				}
				writer.outdent();

				writer.append( "</InterestCurve>").newLine();
			}
			
			writer.outdent();
		}
		
		writer.indent();
		
		// Underlyings write their subtrees in insertion order, at the same indent as the image
		// section.
		for (Underlying underlying : m_underlyings.values()) {
			
			underlying.writeXml( type, writer);
		}
		
		writer.outdent();
		
		writer.append( "</tns:Model>").newLine();

		return writer.build();
	}
	
	/**
	 * @return collection of {@link Underlying}
	 */
	public Collection< Underlying> getUnderlyings() {
		
		// Returns the map's live values view. Changes to the map show through it, and removing
		// from it removes underlyings.
		return m_underlyings.values();
	}
	
	/**
	 * @param contract - {@link Contract}
	 * @return {@link Underlying}
	 */
	public Underlying getUnderlying( final Contract contract) {
		
		return m_underlyings.get( contract.getConid());
	}
	
	public Underlying getUnderlyingById( final ContractID conId) {
		
		return m_underlyings.get( conId);
	}
	
	/**
	 * @param contract - {@link Contract}
     */
	public OptionRightModel getOption( final Contract contract) {
		
		return m_options.get( contract.getConid());
	}
	
	/**
	 * Wipes the contract the store no longer follows from the model hierarchy; nothing when the
	 * store does not know it.
	 * @param conid - contract id
	 */
	@Override
	public void release( final ContractID conid) {
		
		final Contract contract = m_refStore == null ? null : m_refStore.getContract( conid);
		
		if (contract != null) {
			
			removeContract( contract);
		}
	}
	
	/**
	 * @return the right model of the option; same as getOption
	 */
	public OptionRightModel getRightModel( final OptionContract option) {
		
		return getOption( option);
	}
	
	public FutureExpiry getFuture( final Contract contract) {
		
		return m_futures.get( contract.getConid());
	}
	
	public NodeContainer getNodeById( final ContractID conId) {
		
		final Contract contract = getRefStore().getContract( conId);
		
		if (contract == null) {
			
			return null;
		}
		
		return getNode( contract);
	}
	
	/**
	 * @param contract
	 * @return either underlying or futures model for given contract.
	 */
	public NodeContainer getNode( final Contract contract) {
		
		NodeContainer result;
		
		// Futures resolve to their expiry model, everything else to its underlying. Option ids
		// yield null.
		if (contract instanceof FutureContract) {
			
			result = m_futures.get( contract.getConid());
			
		} else {
			
			result = m_underlyings.get( contract.getConid());
		}
		
		return result;
	}
	
	/**
	 * @see #m_progress
	 * @return progress flag object.
	 */
	public ModelNavTask getProgress() {
		
		return m_progress;
	}
	
	/**
	 * When currency exchange rate is received for given currency,
	 * related subtrees are invalidated.
	 * 
	 * @param currency that on which rate was resolved.
	 */
	public void onCurrencyChanged( final Currency currency) {
		
		for (final Underlying child : m_underlyings.values()) {
			
			child.onCurrencyChange( currency);
		}
		
		for (final OptionRightModel option : m_options.values()) {
			
			// Only options whose currency or whose model's second foreign currency matches are
			// refreshed and notified. Underlyings get every change.
			if (Objects.equals( currency, option.getCurrency())
					|| Objects.equals( currency, option.getModel().getForeignCurrency2())) {
				
				option.refresh();
				option.notifyTasks();
			}
		}
		
		m_modelTask.currencyChanged( currency);
	}
	
	/**
	 * Pass dividend update to related subtrees.
	 * 
	 * @param conid
	 */
	public void onDividendChanged( final ContractID conid) {
		
        final DividendEntry current = m_refStore.getDividend( conid );
        
        // Without a stored dividend nothing is applied and markChanged is not called. This also
        // applies after an interest rate change, which ends here.
        if (current == null) {
        	
        	return;
        }
        
        final Underlying underlying = m_underlyings.get( conid);

        if (underlying != null) {
			   
        	underlying.applyDividend( current);
        	underlying.invalidate();
        }

        m_modelTask.markChanged( conid);
	}
	
	/**
	 * Applies the stored price of the contract to its underlying,
	 * option or future model.
	 * @param conid
	 */
	public void onPriceUpdate( final ContractID conid) {
		
		final Contract modelContract = m_refStore.getContract( conid);
		
		ContractPrice result = m_refStore.getPrice( conid);
        
        if (result == null) {
        	
        	return;
        }
        
        // Identity comparison against the shared INVALID_PRICE marker; such a price is ignored
        // like a missing one.
        if (result == ContractPrice.INVALID_PRICE) {
        	
        	return;
        }
        
        // Price before contract: nothing is applied. The price stays in the store for a later
        // applyData.
        if (modelContract == null) {
        		
        	LogWriter.Debug( this, "Price comes before the con", conid);
        		
        	return;
        }
        
        // An id is looked up as underlying, then option, then future; the first match alone
        // receives the price.
        final Underlying underlying = m_underlyings.get( conid);

    	if (underlying != null) {
    		
			underlying.setPriceAndChannel( result, m_refStore.getChannelFor( modelContract));
			underlying.refresh();
			
		} else {
			
			final OptionRightModel node = m_options.get( conid);
			
			if (node != null) {
				
				node.setContractPrice( result);
				
			} else {
				
				final FutureExpiry future = this.m_futures.get( conid);
				
				if (future != null) {
					
					future.updatePrice( result);
					
					// The cast holds because m_futures is keyed only by future contract ids.
					final Contract undContract = ((FutureContract) modelContract).getGenericUltimateUnderlying();
					
					// a volatility index underlying is refreshed by its futures' prices
					if (undContract.getAssetType() == AssetType.IND
							&& ((IndexContract) undContract).isVolatilityIndex()) {
						
						final Underlying indUnderlying = m_underlyings.get( undContract.getConid());
						
						if (indUnderlying != null) {
							
							indUnderlying.refresh();
						}
					}
				}
			}
		}

		// Set once the price passed the checks above, even when no model held the id.
		if (m_progress != null) {
		
			m_progress.setFlags( 16);
		}
	}
	
	/**
	 * Invalidate underlying model for pricing calculations.
	 * @param pending if refresh fired in pending state.
	 */
	public void refreshUnderlyings( final boolean pending) {
		
		for (final Underlying underlying: getUnderlyings()) {
			
			// Dividends are fetched again and applied even when null, then the underlying is
			// invalidated.
			DividendEntry dividends = underlying.fetchDividends();
			
			underlying.applyDividend( dividends);
			
			underlying.invalidate();
		}
		
		if (m_progress == null) {
			
			return;
		}
		
		m_progress.setPendingFlag( pending);
	}
	
	/**
	 * Searches optionModel on the tree.
	 * @param key
	 * @return null if no such option model.
	 */
	public OptionVolatilityModel findVolCurve( final VolCurveKey key) {
		
		if (!hasValidKey( key)) {
			
			LogWriter.Warn( this, "Invalid VolCurveKey" + key);
			return null;
		}
		
		final ContractID conId = key.getUnderlyingId();
		
		final Contract contract = m_refStore.getContract( conId);
		
		if (contract == null) {
			
			LogWriter.Warn( this, "No underlying " + conId + " for " + key);
			return null;
		}
		
		final Underlying underlying = getUnderlying( contract);
		
		if (underlying == null) {
			
			return null;
		}
		
		final OptionContract.OptStyle optStyle = key.getOptStyle();
		final OptionContract.ExStyle exStyle = key.getExStyle();
		final OptionContract.PremiumType premiumType = key.getPremiumType();
		
		final ChainSpec keyValue = new ChainSpec( key.getSettlementCurrency(), optStyle, exStyle, 
				contract.getSettlementCurrency(), premiumType, key.getTradingClass());
		
		PricingNode node = null;
		
		// Simple keys resolve through currency node, then expiry, then class. Other keys look up
		// the class directly on the underlying.
		if (key.isSimpleKey()) {
			
			Currency currency = key.getCurrency();
			CurrencyKey currKey = new CurrencyKey( currency);
			
			final CurrencyNode currNode = underlying.findCurrencyNode( currKey);
			
			if (currNode != null) {
				
				final PricingNode expiryNode = currNode.findExpiry( key.getExpiry());
				
				if (expiryNode != null) {
					
					node = expiryNode.findClass( keyValue);
				}
			}
			
		} else {
			
			node = underlying.findClass( keyValue);
		}
		
		if (node == null) {
			
			return null;
		}
		
		// The final lookup is by strike inside the class found.
		return (OptionVolatilityModel) node.findModel( key.getStrike());
	}
	
	/**
	 * Destroys model structure.
	 */
	@Override
	public void reset() {
		
		// Options, then futures, then underlyings are destroyed, leaves before roots. The maps are
		// cleared only after every node is destroyed.
		for (OptionRightModel option : m_options.values()) {
			
			option.destroy();
		}
		
		
		for (FutureExpiry option : m_futures.values()) {
			
			option.destroy();
		}
		
		for (Underlying option : m_underlyings.values()) {
			
			option.destroy();
		}

		m_underlyings.clear();
		m_options.clear();
		m_futures.clear();
		
		m_progress = null;
	}
	
	/**
	 * @param key
	 * @return false if either one of the key fields is null.
	 */
	private boolean hasValidKey(final VolCurveKey key) {
		
		if (key.getUnderlyingId() == null) {
			
			return false;
		}
		
		if (key.getStrike() == null) {
			
			return false;
		}
		
		if (key.getSettlementCurrency() == null) {
			
			return false;
		}
		
		if (key.getExStyle() == null) {
			
			return false;
		}
		
		if (key.getOptStyle() == null) {
			
			return false;
		}
		
		// Simple keys also need a currency and an expiry. Trading class and premium type are never
		// checked here.
		boolean result = true;
		
		if (key.isSimpleKey()) {
			
			result = false;
			
			if (key.getCurrency() == null) {
				
				return false;
			}
			
			if (key.getExpiry() == null) {
				
				return false;
			}
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Updates the contract id of the underlying node
	 * of a volatility index.
	 */
	public void updateVolatilityIndex( final ContractID vixId, final ContractID directId) {
		
		final Contract contract = m_refStore.getContract( vixId);
		
		if (contract == null) {
			
			return;
		}
		
		// Only index contracts that already have an underlying model get the new id.
		if (!AssetType.IND.equals( contract.getAssetType())) {
			
			return;
		}
		
		final Underlying underlying = m_underlyings.get( vixId);
		
		if (underlying == null) {
			
			return;
		}
		
		underlying.setContractId( directId);
	}
	
	/**
	 * Applies specified data to the future or underlying model of the contract,
	 * if it is available, then re-applies the contract's price.
	 * @param contractId
	 * @param data
	 */
	public void applyData( final ContractID contractId, final CachedContractData data) {
		
		final Contract contract = m_refStore.getContract( contractId);
		
		// The data is applied only for a known contract that has a model. Futures take it as their
		// data model, everything else as market data. The price is re-applied in every case, after
		// the data, so it is evaluated against the new data.
		if (contract != null) {

			if (AssetType.FUT.equals( contract.getAssetType())) {
				
				final FutureExpiry futures = m_futures.get( contractId);
				
				if (futures != null) {
				
					futures.setDataModel( data);
				}
				
			} else {
			
				final Underlying underlying = m_underlyings.get( contractId);
				
				if (underlying != null) {
					
					underlying.setMarketData( data);
				}
			}
		}
		
		onPriceUpdate( contractId);
	}
	
	/**
	 * Applies interest rate for underlying;
	 *	invoked when rate is received for specified underlying.
	 * @param contractId - {@link ContractID}
	 * @param data - {@link InterestRate}
	 */
	public void applyInterestRate( final ContractID contractId, final InterestRate data) {
		
		final Underlying underlying = m_underlyings.get( contractId);
		
		if (underlying != null) {
			
			underlying.setInterest( data);
			// Interest is stored before reapplyCurrency so the currency pass sees the new rate.
			underlying.reapplyCurrency();
		}
		
		if (m_progress != null) {
			
			m_progress.setFlags( 4);
		}
		
		// An interest change is reported to the model task through the dividend path.
		onDividendChanged( contractId);
	}
	
	/**
	 * Clears data for underlying; removes existing.
	 * @param contractId
	 */
	public void clearData( final ContractID contractId) {
		
		// Null data removes the existing market or data model.
		applyData( contractId, null);
	}
	
	/**
	 * Clears interest rate for underlying; removes existing.
	 * @param contractId
	 */
	public void clearInterestRate( final ContractID contractId) {
		
		applyInterestRate( contractId, null);
	}
	
	/**
	 * @return model's base calendar
	 */
	public GregorianCalendar getBaseTime() {
		
		return m_refStore.getCalendar();
	}
	
	/**
	 * Always returns null.
	 */
	public GregorianCalendar getNullCalendar() {
		
		return null;
	}
	
	public ControlContext getController() {
		
		return m_controller;
	}
	
	public ControlChannel getHandler() {
		
		return m_handler;
	}
	
	/**
	 * Finds the nodes of all futures whose expiry model
	 * belongs to the given underlying.
	 * 
	 * @param underlying contract id
	 * @return all related pricing nodes
	 */
	public Collection<NodeContainer> getNodesByUnderlying( final ContractID underlying) {
		
		// Futures are gathered in a set first, so a future held by several matching expiry models
		// is looked up once.
		Set< FutureContract> futures = Sets.newHashSet();
		
		for (FutureExpiry expiry : m_futures.values()) {

			if (underlying.equals( expiry.getContractId())) {
				
				futures.addAll( expiry.getFutures());
			}
		}
		
		Set< NodeContainer> result = Sets.newHashSet( futures.size());
		
		for (FutureContract future : futures) {
			
			result.add( getNode( future));
		}
		
		return result;
	}

	/**
	 * @return ids of all underlyings, options and futures of the model
	 */
	public Collection< ContractID> getConids() {
		
		Set< ContractID> ids = new LinkedHashSet<>( m_underlyings.keySet());
		ids.addAll( m_options.keySet());
		ids.addAll( m_futures.keySet());
		return ids;
	}
	
	/**
	 * @return the calendar at the model's current time
	 */
	public GregorianCalendar getCurrentDate() {
		
		return m_controller.getCalendar();
	}
	
	/**
	 * @return the calendar the option models are created for
	 */
	public CalendarService getModelType() {
		
		return m_controller;
	}
	
	/**
	 * @return the settings the option models are priced with
	 */
	public ModelSettings getModelSettings() {
		
		return m_refStore.getPricingContext();
	}

	/**
	 * @return the model navigation task; the progress flag object, may be null
	 */
	public ModelNavTask getNavTask() {
		
		return m_progress;
	}
	
	/**
	 * Same as onCurrencyChanged: the rate of the currency changed.
	 * @param currency - {@link Currency}
	 */
	public void onRateChange( final Currency currency) {
		
		onCurrencyChanged( currency);
	}
}
