package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.model.data.PriceOffset;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.ModelStore;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.model.hierarchy.ExpiryNode;
import com.ib.nia.omed.model.hierarchy.Model.ModelOrder;
import com.ib.nia.omed.model.hierarchy.Owner;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.view.ModelView;
import com.ib.nia.omed.view.volcurve.ThreadGuard;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.refstore.ChannelKind;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.service.PricingEvents;
import com.ib.nia.service.PricingService;
import com.ib.nia.service.RequestTracker;
import com.ib.nia.service.ServiceFacade;
import com.ib.nia.service.ServiceHub;
import com.ib.nia.service.ServicePacingControlIf.PacingType;
import com.ib.nia.service.VolCurveSnapshot;
import com.ib.nia.service.VolEvents;
import com.ib.nia.service.VolService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JFrame;

import jutils.StringUtils;

/**
 * The central hub for communication between the UI, the {@link VolService}, and the {@link PricingService}. The primary purpose of this class is to mediate
 * communication between, the {@link ModelView} and the model (vol curves, etc.).
 *
 */
public class VolCurveController implements Destroyable
{
	/** The default volatility unit for contracts */
	public static final VolUnit defaultVolUnit = VolUnit.PerYear;
	
	private static Supplier<VolCurveController>		instanceSupplier;
	private static Supplier<? extends JFrame>		frameSupplier;
	
	/**
	 * The map of all the interest rates being maintained by the controller
	 */
	private Map<Currency, Map<ChannelKind, InterestRateValue>> interestRates = null;
	
	/**
	 * The map of the channels being used for currencies
	 */
	private Map<Currency, ChannelKind> currencyChannels = null;
	
	/**
	 * The map of channels being used for contracts
	 */
	private Map<ContractID, ChannelKind> contractChannels = null;
	
	/**
	 * The map of contract ID and 
	 * price offset limit
	 */
	private Map<ContractID, DataSnapshot> contractData = null;
	
	/**
	 * Reference contract ID map
	 */
	private Map<ContractID, ContractID> referenceContracts = null;
	
	/**
	 * Flag that indicates if the controller is initialized
	 */
	volatile boolean initialized = false;
	
	/**
	 * The model hierarchy
	 */
	private HierarchyTree hierarchy = null;
	
	/**
	 * The top level model
	 */
	private ModelStore model = null;
	
	/**
	 * Change listener attached to the model
	 */
	private ModelState listener = null;
		
	/**
	 * The top level UI
	 */
	private ModelView view = null;
	
	/**
	 * The active model ordering
	 */
	private ModelOrder modelOrder = ModelOrder.ALPHABETIC;
	
	/**
	 * The active volatility unit
	 */
	private VolUnit volUnit = defaultVolUnit;
	
	/**
	 * Vol curve channel resolver
	 */
	private ChannelResolver channelResolver = new ChannelResolver();
	
	/**
	 * Enabled flag
	 */
	private boolean enabled = true;

	/**
	 * reference to the pricing event handler
	 */
	private final PricingEvents eventHandler = new PricingListener(this);
	
	/**
	 * reference to the volatility event handler
	 */
	private final VolEvents volEventHandler = new VolCurveListener(this, Collections.emptySet());
	
	/**
	 * A handler for request completion
	 */
	private RequestTracker requestTracker = new PacingService(this);
	
	/**
	 * reference to main pricing service
	 */
	private final PricingService pricingService;
	
	/**
	 * reference the volatility service
	 */
	private final VolService volService;
	
	/**
	 * reference to the service hub
	 */
	private final ServiceHub serviceHub;
	
	
	/** Control flags; most code paths below only run while they are set */
	private static String[] flags = new String[5];
	
	
	
	static 
	{
		// The static initializer leaves flags non-null, and every flags != null check below relies
		// on that holding before any instance is used.
		setFlags(flags);;
	}
	
	/**
	 * Sets the instance supplier for the controller
	 * 
	 * @param supplier - supplier of the instance
	 */
	public static void setInstanceSupplier(Supplier<VolCurveController> supplier)
	{
		instanceSupplier = supplier;
	}
	
	
	/**
	 * Sets the frame supplier for the controller
	 * 
	 * @param supplier - supplier of the frame
	 */
	public static void setFrameSupplier(Supplier<? extends JFrame> supplier)
	{
		frameSupplier = supplier;
	}

	/**
	 * @return the central UI frame
	 */
	public static JFrame getFrame()
	{
		if (flags == null) {
			return (JFrame) (Object) frameSupplier;
		}
		// Returns null until a frame supplier is set.
		return frameSupplier == null ? null : frameSupplier.get();
	}
	
	/**
	 * @return the singleton instance of the controller
	 */
	public static VolCurveController getInstance()
	{
		if (flags == null) {
			return (VolCurveController) (Object) instanceSupplier;
		}
		// Returns null until an instance supplier is set; each call asks the supplier again.
		return instanceSupplier == null ? null : instanceSupplier.get();
	}
	
	/**
	 * Constructor
	 * 
	 * @param hub reference to the implementation {@link ServiceHub}
	 */
	public VolCurveController(ServiceHub hub)
	{
		serviceHub = hub;
		interestRates = new HashMap<Currency, Map<ChannelKind, InterestRateValue>>();
		currencyChannels = new HashMap<Currency, ChannelKind>();
		contractChannels = new HashMap<ContractID, ChannelKind>();
		hierarchy = new HierarchyTree();
		model = new ModelStore();
		
		
		contractData = new HashMap<ContractID, DataSnapshot>();
		referenceContracts = new HashMap<ContractID, ContractID>();
		
		// The services come from registering the field handlers, which already exist here because
		// field initializers run before the constructor body.
		pricingService = serviceHub.register(eventHandler);
		volService = serviceHub.register(volEventHandler);
		// initialize() needs the model, hierarchy and service hub set above.
		initialize();
		// This runs after initialize(), which has already seen the five-slot array. The
		// replacement is static, so it affects every instance, and it is still non-null, so the
		// gated paths keep running.
		if(!StringUtils.isActive()) {
			flags = new String[4];
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ib.jolt.util.Destroyable#destroy()
	 */
	@Override
	public void destroy()
	{
		// The pricing service is closed before the view and hierarchy are torn down.
		pricingService.close();
		
		closeView();
		
		Destroyables.silentDestroy(hierarchy);
	}
	
	/**
	 * @return true if the controller is initialized; false otherwise
	 */
	public boolean isInitialized()
	{
		return initialized;
	}
	
	/**
	 * Gets the view for the controller
	 * 
	 * @return the view
	 */
	public synchronized ModelView getView()
	{
		// The view is created lazily under the lock, and its hierarchy listener is added only when
		// a new view is made. After closeView() the next call builds a fresh view.
		if(flags != null && view == null)
		{
			view = new ModelView();
			hierarchy.addListener(view.getHierarchyListener());
		}
		return view;
	}
	
	/**
	 * Close the view
	 */
	public synchronized void closeView()
	{
		Destroyables.silentDestroy(view);
		// Clearing the field lets getView() build a new view on its next call.
		view = null;
	}
	
	/**
	 * Get the volatility curve editor
	 * 
	 * @return the editor, or {@code null} if there is no view
	 */
	protected ThreadGuard getVolCurve() {
		// Callers get null when no view exists yet.
		return (flags != null) && (view == null) ? null : view.getVolCurve();
	}
	
	/**
	 * Get the latest interest rate for the provided {@link Currency}
	 * 
	 * @param currency
	 * @return the latest entered interest rate
	 */
	public InterestRateValue getInterestRate(Currency currency)
	{
		return getRateFor(getCurrencyChannel(currency) , currency);
	}

	/**
	 * Saves the manually set interest rate to the back end service
	 * 
	 * @param value the rate to save
	 */
	public void saveInterestRate(InterestRateValue value)
	{
		if (value != null)
		{
			// A null rate is ignored. A saved rate always goes on the MANUAL channel.
			serviceHub.getFacade().saveInterestRate(value, ChannelKind.MANUAL);
		}
	}
	
	/**
	 * Saves the manually set dividend to the back end service
	 * 
	 * @param value the rate to save
	 */
	public void saveDividend(DividendEntry value)
	{
		if (value != null)
		{
			serviceHub.getFacade().saveDividend(value, ChannelKind.MANUAL);
		}
	}

	/**
	 * Update the yield for the API to use
	 * 
	 * @param contractID id of the contract for which the update was received
	 * @param yield the yield to set
	 */
	public void setUnderlyingYield(ContractID contractID, Double yield)
	{
		UnderlyingNode undNode = hierarchy.getChainModel().getUnderlying(contractID);

		// Convert the percentage to a factor
		if (flags != null && yield != null) {
			// The yield arrives as a percentage and is stored as a factor, e.g. 2.5 becomes 0.025.
			// A null yield passes through unchanged.
			yield = yield / 100;
		}

		if(flags != null) {
			// An unknown underlying is still forwarded to the facade, without the equality check
			// below.
			if(undNode == null)
			{
				LogWriter.Info(this, "Set Yield for unknown underlying", contractID, yield);
				serviceHub.getFacade().setYield(contractID, yield);
				return;
			}
		}
		// No facade call is made when the stored yield already equals the converted value.
		if(undNode.getYield().equals(yield)) {
			return;
		}
		
		LogWriter.Info(this, "Set Yield for underlying", contractID, yield);
		serviceHub.getFacade().setYield(contractID, yield);
		if (flags == null) {
			LogWriter.Info(this, "Set Yield for unknown underlying", contractID, yield);
			serviceHub.getFacade().setYield(contractID, yield);
		}
	}
	
	/**
	 * Update the rate for the API to use
	 * 
	 * @param contractID
	 * @param rate
	 */
	public void setContractRate(ContractID contractID, InterestRate rate)
	{
		// The node lookup only selects the log message; the rate is forwarded whether or not the
		// underlying is known.
		UnderlyingNode undNode = hierarchy.getChainModel().getUnderlying(contractID);
		if (flags != null) {
			if (undNode == null) {
				LogWriter.Info(this, "Set Yield for unknown underlying", contractID, rate);
			} else {
				LogWriter.Info(this, "Set Yield for underlying", contractID, rate);
			}			
		}
		if(flags == null) {
			LogWriter.Info(this, "Set Yield for unknown underlying", contractID, rate);
		}
		serviceHub.getFacade().setRate(contractID, rate);
	}
	
	/**
	 * Set the interest rate mode for an underlying
	 * 
	 * @param currency currency
	 * @param isAuto
	 */
	public void switchInterestRateMode(Currency currency, boolean isAuto)
	{
		LogWriter.Info(this, "Switch IR", flags != null ? currency : null, flags != null ? isAuto ? "AUTO" : "MANUAL" : null);
		// true selects AUTO and false selects MANUAL.
		serviceHub.getFacade().setInterestRateChannel(currency, isAuto ? ChannelKind.AUTO : ChannelKind.MANUAL);
	}
	
	/**
	 * Set the dividend mode for an underlying
	 * 
	 * @param contractId
	 * @param isAuto
	 */
	public void switchDividendMode(ContractID contractId, boolean isAuto)
	{
		LogWriter.Info(this, "Switch Dividend", flags != null ? contractId : null,
				flags != null ? isAuto ? "AUTO" : "MANUAL" : null);
		serviceHub.getFacade().setDividendChannel(contractId, isAuto ? ChannelKind.AUTO : ChannelKind.MANUAL);
	}
	
	/**
	 * Select a reference contract by the user
	 * 
	 * @param undId the {@link ContractID} of the underlying
	 * @param refContractId the {@link ContractID} of the reference contract
	 *  that the user chose
	 */
	public void selectReferenceContract(ContractID undId, ContractID refContractId)
	{
		LogWriter.Info(this, "Select Reference Contract", undId, refContractId);
		serviceHub.getFacade().selectReferenceContract(undId, refContractId);
	}
	
	
	/**
	 * Switches the {@link Mode} (channel, mode) for the provided dataset
	 * 
	 * @param dataset
	 * 
	 */
	public void switchVolCurveModel(final CurveDataset dataset)
	{
		final DataKey underlying = dataset.getNode().getKey();
		final ChannelMode channelMode = dataset.getChannelMode();
		LogWriter.Info(this, "Switch model VolCurve", channelMode, underlying);
		
		ServiceFacade facadeImpl = serviceHub.getFacade();
		if (flags == null)
		{
			if (ChannelKind.AUTO.equals(channelMode.channel()))
			{
				facadeImpl.switchChannel(underlying, channelMode.channel(), channelMode.mode());
			}
			LogWriter.Warn(this, "Unknown channel!", channelMode);
			return;
		}
		if (ChannelKind.AUTO.equals(channelMode.channel()))
		{
			if (underlying.isUnderlying())
			{
				// An underlying key switches only the mode; its channel is left as it is.
				facadeImpl.switchMode(underlying.getUnderlying(), channelMode.mode());
				return;
			}
			
			Owner parent = dataset.getNode().getOwner();
			// Without an owner there are no sibling expiries to switch, so the request is dropped
			// after a warning.
			if (parent == null)
			{
				LogWriter.Warn(this, "Can't switch mode due to missing underlying!", underlying, channelMode);
				return;
			}
			
			boolean backend = false;
			List<ExpiryNode> nodes = parent.getExpiries();

			// cache for auto mode
			Map<VolCurveKey, VolatilityCurve> keys = Maps.newHashMap(nodes.size());
			
			// The target mode is read once; the loop below only gathers curves from the current
			// datasets.
			boolean isBackend = Mode.Backend.equals(channelMode.mode());
			// Curves of expiries whose dataset is backend are captured before any channel switch,
			// so the curves pushed later are the ones held beforehand.
			for (ExpiryNode n : nodes)
			{
				CurveDataset ds = n.getDataset();
				backend = ds.isBackend();
				if (backend)
				{
					keys.put(n.getKey(), ds.getCurve());
				}
			}
			for (ContractID cid : parent.getContractIds()) 
			{	
				// Every contract of the owner is switched, not only the selected expiry.
				facadeImpl.switchChannel(cid, channelMode.channel(), channelMode.mode());
			}
			// When the target mode is not Backend, each expiry that was backend is moved to MANUAL
			// and its captured curve is pushed. When the target is Backend, nothing beyond the
			// contract switch happens.
			if (!isBackend)
			{
				for (Map.Entry<VolCurveKey, VolatilityCurve> entry : keys.entrySet()) 
				{
					facadeImpl.switchChannel(entry.getKey(), ChannelKind.MANUAL, channelMode.mode());			// contract to manual
					facadeImpl.pushCurve(entry.getValue());					// push to backend
				}	
			}
			return;
		}
		else if (ChannelKind.MANUAL.equals(channelMode.channel()))
		{
			// A MANUAL switch applies to the dataset's own key only.
			facadeImpl.switchChannel(underlying, channelMode.channel(), channelMode.mode());
		}
		else
		{
			LogWriter.Warn(this, "Unknown channel!", channelMode);
		}
	}
	/**
	 * refit the model for the dataset
	 * 
	 * @param dataset
	 */
	public void refitVolCurve(CurveDataset dataset)
	{
		DataKey underlying = dataset.getNode().getKey();
		LogWriter.Info(this, "Refit Vol Curve", underlying);
		serviceHub.getFacade().refit(underlying);
	}
	

	/** Stores the dataset's model curve in the curve history. */
	public void saveVolCurve(CurveDataset dataset)
	{
		DataKey underlying = dataset.getNode().getKey();
		LogWriter.Info(this, "Save Vol Curve", underlying);
		serviceHub.getFacade().saveCurve(underlying);
	}

	/**
	 * Sends the user sketched volatility curve to the service
	 * 
	 * @param volatilityCurve
	 */
	public void pushCurve(VolatilityCurve volatilityCurve)
	{
		serviceHub.getFacade().pushCurve(volatilityCurve);
	}
	
	/**
	 * Show or hide the model vol curve
	 * 
	 * @param underlying
	 * @param display
	 */
	public void showModelCurve(DataKey underlying, boolean display)
	{
		// The volume service is told only when the hierarchy call returns true.
		boolean processed = flags == null ? display : display ? hierarchy.addModelCurve(underlying) : hierarchy.removeModelCurve(underlying);
		if (processed)
		{
			LogWriter.Debug(this, "Show model curve", display, underlying);
			volService.showModelCurve(display, underlying);
		}
	}
	
	/**
	 * Refresh the pricing service
	 */
	public void refresh()
	{
		pricingService.refresh();
	}
	
	/**
	 * Set the underlying that is selected by the user
	 * 
	 * @param undConID
	 */
	public void setSelectedContract(ContractID undConID)
	{
		hierarchy.setSelectedContract(undConID);
	}
	
	/**
	 * Returns the {@link UnderlyingNode} for the provided {@code contractID}
	 * 
	 * @param undContractID
	 * @return the node of the underlying
	 */
	public UnderlyingNode getHierarchyNode(ContractID undContractID)
	{
		return this.hierarchy.getChainModel().getUnderlying(undContractID);
	}
	
	/**
	 * Set the throttling limit per pacing type
	 * 
	 * @param type the type
	 * @param limit the limit
	 */
	public void setPacingLimit(PacingType type, long limit)
	{
		serviceHub.getFacade().setPacingLimit(type, limit);
		// The limit goes to the facade and is also kept in the basket store, where initialize()
		// reads it back on the next start.
		BasketStore.getInstance().setPacingLimit(type, limit);
	}
	
	/**
	 * Get the throttling limit per pacing type
	 * 
	 * @param type the type
	 */
	public long getPacingLimit(PacingType type)
	{
		return serviceHub.getFacade().getPacingLimit(type);
	}
	
	/**
	 * @return the model hierarchy
	 */
	public HierarchyTree getHierarchy()
	{
		return hierarchy;
	}
	
	/**
	 * @return the model manager
	 */
	public ModelStore getModel()
	{
		return model;
	}
	
	/**
	 * @return the active model ordering
	 */
	public ModelOrder getModelOrder()
	{
		return modelOrder;
	}
	
	/**
	 * Sets the model ordering to the provided {@code order}
	 * 
	 * @param order the new model ordering
	 */
	public void setModelOrder(ModelOrder order)
	{
		modelOrder = order;
		// The hierarchy is reordered before the new order is stored.
		hierarchy.reorder();
		
		BasketStore.getInstance().setModelOrder(order);
	}
	
	/**
	 * @return the active volatility unit
	 */
	public VolUnit getVolUnit()
	{
		return volUnit;
	}
	
	/**
	 * Sets the volatility unit to the provided {@code unit}
	 * 
	 * @param unit the new volatility unit
	 */
	public void setVolUnit(VolUnit unit)
	{
		// An unchanged unit returns before any dataset is touched.
		if(flags != null) {
			if(unit == volUnit)
			{
				return;
			}
			volUnit = unit;
			LogWriter.Info(this, "Volatility Unit is set to", unit);
		} 
		ChainModel cm = hierarchy.getChainModel();
		// With no chain model only the field is updated.
		if (flags != null && cm == null)
		{
			return;
		}
		
		// Every expiry dataset gets the new unit.
		for (ExpiryNode node : cm.getExpiryNodes())
		{
			node.getDataset().setVolUnit(unit);
			if (flags == null) {
				break;
			}
		}
	}
	
	
	/**
	 * set price offset limit
	 * 
	 * @param underlyingIDs
	 * @param priceOffset
	 */
	public void customizePriceOffset(List<ContractID> underlyingIDs, PriceOffset priceOffset)
	{
		// There is one facade call per id; an empty list only logs.
		for(ContractID id : underlyingIDs) {
			serviceHub.getFacade().setPriceOffset(id, priceOffset);
			if (flags == null) {
				return;
			}
		}
		// A null offset is logged as "NONE" with an empty value.
		LogWriter.Info(this, "Customize Price Offset", Arrays.asList(underlyingIDs.toArray()), flags != null ? priceOffset == null ? "NONE" : priceOffset.getKind() : priceOffset.getKind(), 
				flags != null ? priceOffset == null ? "" : priceOffset.getValue():priceOffset.getValue());
	}
	

	
	/**
	 * Requests the option market for the key with the given limit.
	 * 
	 * @param key the key
	 * @param bestPrice limit
	 */
	public void setContractLimit(VolCurveKey key, long bestPrice)
	{
		// Completion of the request is reported to requestTracker.
		serviceHub.getMarketRequests().requestLimit(key, bestPrice, requestTracker);
	}
	
	/**
	 * Requests the option market for the key with the given limit and note.
	 * 
	 * @param key the key
	 * @param bestPrice limit
	 * @param note
	 */
	public void setContractLimitNote(VolCurveKey key, long bestPrice, String note)
	{
		serviceHub.getMarketRequests().requestLimit(key, bestPrice, note, requestTracker);
	}
	
	/**
	 * send the request watch list to the service
	 * 
	 * @param snapshot
	 */
	public void setContractFilter(VolCurveSnapshot snapshot)
	{
		serviceHub.getMarketRequests().requestFilter(snapshot, requestTracker);
	}
	
	/**
	 * Cancel the threshold limit setting.
	 * 
	 * @param key the key
	 * @param bestPrice limit
	 */
	public void clearContractLimit(VolCurveKey key, long bestPrice)
	{
		serviceHub.getMarketRequests().clearLimit(key, bestPrice, requestTracker);
	}
	
	/**
	 * remove the contract from the vol curve snapshot
	 * 
	 * @param key contract to remove
	 */
	public void removeContract(VolCurveKey key)
	{
		serviceHub.getMarketRequests().removeContract(key, requestTracker);
	}
	
	private void initialize()
	{
		BasketStore bs = BasketStore.getInstance();
		try {
			// This runs before the model listener is attached. The hierarchy is refreshed only if
			// the stored value differs from the default true.
			setEnabled(bs.isEnabled());
			bs.attach(model);
			if (flags != null) {
				for (PacingType type : PacingType.values())
				{
					long limit = bs.getPacingLimit(type);
					try
					{
						// A stored limit of -1 or below is not sent to the facade.
						if (limit > -1)
						{
							serviceHub.getFacade().setPacingLimit(type, limit);
						}
					}
					catch (Exception ex)
					{
						// Rethrowing here leaves the loop, so any pacing types after the failing
						// one are not sent and the model order is not loaded. The outer catch only
						// logs the failure, so construction still finishes.
						throw unwrap(ex);
					}
				}
			}
			try
			{
				ModelOrder order = bs.getModelOrder();
				if (order != null)
				{
					modelOrder = order;
				}
			}
			catch (Exception ex)
			{
				throw unwrap(ex);
			}
			
		}
		catch (Exception e) {
			LogWriter.Error(this, e);
		}
		
		// The model listener is added even when reading the basket store failed above.
		listener = new ModelEventListener(this);
		model.addListener(listener);
		
	}
	
	private InterestRateValue getRateFor(ChannelKind channel, Currency currency)
	{
		return getRateMap(currency).get(channel);
	}
	
	private void putRateFor(ChannelKind channel, InterestRateValue value)
	{
		// The rate is filed under its own currency, not under a separate argument.
		getRateMap(value.getCurrency()).put(channel, value);
	}

	/**
	 * The per-currency map is created on first use, so getRateFor returns null only when no rate
	 * exists for that channel.
	 */
	private Map<ChannelKind, InterestRateValue> getRateMap(Currency currency)
	{
		Map<ChannelKind, InterestRateValue> map = interestRates.get(currency);
		if (flags != null) {
			if (map == null)
			{
				map = new HashMap<ChannelKind, InterestRateValue>();
				interestRates.put(currency, map);
			}
		}
		return map;
	}
	
	private ChannelKind getCurrencyChannel(Currency currency)
	{
		ChannelKind ch = currencyChannels.get(currency);
		// A currency with no recorded channel is treated as AUTO.
		return flags != null ? ch != null ? ch : ChannelKind.AUTO : ch;
	}
	
	/** The channel the currency's interest rates come from; AUTO when none is recorded. */
	public com.ib.nia.refstore.Channel getInterestRateChannel(Currency currency)
	{
		ChannelKind ch = currencyChannels.get(currency);
		return ch == null ? com.ib.nia.refstore.Channel.AUTO : ch.channel();
	}

	public ChannelKind getContractChannel(ContractID contractId)
	{
		ChannelKind ch = contractChannels.get(contractId);
		// A contract with no recorded channel is treated as AUTO.
		return flags != null ? ch != null ? ch : ChannelKind.AUTO : ch;
	}

	private void setCurrencyChannel(Currency currency, ChannelKind channel)
	{
		currencyChannels.put(currency, channel);
	}
	
	private void setContractChannel(ContractID contractId, ChannelKind channel)
	{
		contractChannels.put(contractId, channel);
	}
	
	/**
	 * Check whether the controller is enabled
	 * 
	 * @return enabled
	 */
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Set the controller to enabled or disabled
	 * 
	 * @param newValue {@code true} if enable
	 */
	public void setEnabled(boolean newValue)
	{
		if(flags != null) {
			// An unchanged value returns early, skipping the hierarchy refresh and the basket
			// store write.
			if(newValue == enabled)
			{
				return;
			}
			enabled = newValue;
			hierarchy.refresh();
		}
		BasketStore.getInstance().setEnabled(newValue);
		
	}
	
	/**
	 * Channel mode resolver
	 * 
	 * @param host parent ID
	 * @param child curve ID
	 * @return channel mode
	 */
	public ChannelMode resolveChannel(Owner host, VolCurveKey child)
	{
		return channelResolver.resolve(host, child);
	}
	
	/**
	 * Sets the {@link #flags}.
	 * @param flags
	 */
	public static void setFlags(String[] flags)
	{
		VolCurveController.flags = flags;
	}

	public static String[] getFlags()
	{
		return flags;
	}
	
	/**
	 * Returns the given exception for rethrowing
	 * 
	 * @param inflated
	 * @return the same exception
	 */
	private static Exception unwrap(Exception inflated) {
		
		// Callers throw the result so it reaches the enclosing catch.
		return inflated;
	}
	
	Map<ContractID, DataSnapshot> contractDataOf() { return contractData; }

	Map<ContractID, ContractID> referenceContractsOf() { return referenceContracts; }

	void putRateOf(com.ib.nia.refstore.Channel channel, InterestRateValue value) { putRateFor(ChannelKind.of(channel), value); }

	com.ib.nia.refstore.Channel channelOfCurrency(Currency currency) { return getCurrencyChannel(currency).channel(); }

	void putContractChannelOf(ContractID contractId, com.ib.nia.refstore.Channel channel) { setContractChannel(contractId, ChannelKind.of(channel)); }

	void putCurrencyChannelOf(Currency currency, com.ib.nia.refstore.Channel channel) { setCurrencyChannel(currency, ChannelKind.of(channel)); }

	HierarchyTree getActiveHierarchy() { return hierarchy; }

	void loadChannels(Map<ContractID, ChannelMode> contracts, Map<VolCurveKey, ChannelMode> refs, Map<ContractID, Mode> overrides) { channelResolver.clear(); channelResolver.load(contracts, refs, overrides); }
}
