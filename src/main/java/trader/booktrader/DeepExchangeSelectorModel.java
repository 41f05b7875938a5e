/*
 * Keeps a set of per-exchange depth selectors (ItemList entries in a GatewayFrame) for one
 * contract and reports the resulting top and deep market sets to registered EntryFilter listeners.
 * subscribe resets state and then either publishes at once, hands the contract to a market-data
 * subscription, or submits a request. switchContract sets the requested and current contracts and
 * calls updateSubscriptions, which filters exchanges, builds selectors and starts asynchronous
 * loads; their combined completion calls onContractsFetchFinished. Subclasses get insert, update,
 * remove and change hooks. The package-level static accessors at the end expose private state and
 * addSelector/notifySelectors to other code in this package.
 */
package trader.booktrader;

import feature.spread.ComboRouteLoader;

import norrivio.attribs.holder.ExchangeHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import jclient.BaseRecord;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.InstanceListener;
import jclient.DefaultInstanceListener;
import jclient.ClientContext;
import jclient.ExchangeProtocol;
import jclient.ExchangeRoute;
import jclient.record.AccessLevelListener;

import jconnection.service.DataService;
import jconnection.service.ServiceType;

import jfix.ArConidExchangePair;
import jfix.StockTerms;
import jfix.ConidExchangePair;
import jfix.FixUtils;

import cybezo.SubscriptionService;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.EntryFilter;
import trader.common.GatewayFrame;
import trader.common.ItemList;
import trader.common.OptionExerciseDataColumn;

import twslaunch.jutils.CollectionUtils2;

public abstract class DeepExchangeSelectorModel {
   
	/**
	 * Nothing in this class adds to this set; publishDepth passes it as both the top and deep set
	 * while an update is in progress, so listeners then see zero counts.
	 */
	private static final Set<Contract2> contractSet = new HashSet<Contract2>();
   
	/**
	 * Nothing here fills this list, so subscribeDefault passes an empty filter, and
	 * updateSubscriptions treats an empty filter as admitting every valid exchange.
	 */
	private static final List<String> defaultExchanges = new ArrayList<String>();

	private static final Logger logger = LogManager.getLogger(DeepExchangeSelectorModel.class);
	
	/**
	 * The same listener instance is passed to every accept, detach and release call in this class,
	 * so registrations and removals pair up per model.
	 */
	private final InstanceListener logFactory = new DefaultInstanceListener(DeepExchangeSelectorModel.class);
	
	/**
	 * Starts null, which subscribe checks to skip its first clearSelectors; a null contract passed
	 * to subscribe is replaced by Contract2.PRICE_KEY.
	 */
	private Contract2 requestedContract;
	
	/**
	 * Drives which exchanges, routes and selectors updateSubscriptions builds; it can differ from
	 * requestedContract after switchContract or the unsupported-subscription path.
	 */
	private Contract2 currentContract;

    /**
     * Looked up by ExchangeRoute in getSelector and unsubscribe and by contract key in
     * notifySelectors; its first entry is checked for the OptionExerciseDataColumn aggregate.
     */
    private final GatewayFrame selectors = new GatewayFrame();

	/**
	 * publishDepth iterates an array snapshot of this set, so a listener may add or remove
	 * listeners during notification without disturbing the loop.
	 */
	private final Set<EntryFilter> listeners = Collections.synchronizedSet(new HashSet<>());

    /**
     * While true, publishDepth reports PRICE_KEY and empty sets instead of the live selectors;
     * setUpdating publishes only when this value changes.
     */
    private boolean updating = false;
    
    /**
     * Read only by refreshSelectors, where it decides whether the other selectors are folded into
     * the aggregate.
     */
    private boolean active = true;
    
    /**
     * When true, refreshSelectors returns false at once and changes nothing.
     */
    private boolean enabled = false;
    
    private boolean deepMode = false;

	private AccessLevelListener<BaseRecord> marketDataSink;

	private AccessLevelListener<RecordEvent> topDataSink;

	/**
	 * Static, so it is shared by every instance; getMode depends on it being zero, and
	 * updateSubscriptions increments it while debug is enabled.
	 */
	private static int flags;

    static { 
    	
		// Runs once at class load, so getMode returns 0 from the start until setFlags(0) is
		// called.
		setFlags(86);
    	
    }
    
    
    public GatewayFrame getSelectors() {
		
		return selectors;
		
	}


	public void setActive(boolean active) {
    	
		this.active = active;
		
	}
	
    
    public void setEnabled(boolean enable) {
		
    	enabled = enable;
    	
	}

    /**
     * Replaces the contract without clearing selectors or calling accept or detach; the next
     * updateSubscriptions builds from it.
     */
    public void setCurrentContract(Contract2 aContract) {

    	currentContract = aContract;
    	
    }

    public void addListener(EntryFilter l) {
    	
		listeners.add(l);
		
	}
	
    public void removeListener(EntryFilter l) {
    	
		listeners.remove(l);
		
	}

	/**
	 * Fired after the single-selector branch of updateSubscriptions and at the end of every
	 * notifySelectors call.
	 */
	protected abstract void onChanged();

	protected abstract void onSelectorUpdated(ItemList block);

	protected abstract void onSelectorRemoved(ItemList block);

	protected abstract void onSelectorInserted(ItemList block);
	
	/**
	 * Called through onFetchComplete after all futures from one updateSubscriptions call finish,
	 * including when none were started.
	 */
	protected void onContractsFetchFinished() {}
	
	private static ClientContext getGateway() {
		
		return ClientContext.getInstance();
		
	}
	

	/**
	 * The top-of-book sink is the first parameter; both sinks are passed unchanged to every
	 * listener in publishDepth.
	 */
	public void setDataSinks(
		final AccessLevelListener<RecordEvent> topDataSink,
		final AccessLevelListener<BaseRecord> marketDataSink
	) {
		
		this.marketDataSink = marketDataSink;
		this.topDataSink = topDataSink;
		
	}
	
	public void subscribeDefault(final Contract2 contract) {
    	
		this.subscribe(contract, DeepExchangeSelectorModel.defaultExchanges);
    	
    }
    
    public void subscribe(final Contract2 contract, final List<String> exchanges) {
    	
        // Releases selectors from a previous subscription; on first use requestedContract is still
        // null and this step is skipped.
        if(null != this.requestedContract) {
        	
        	this.clearSelectors();
        	
        }
        
        this.requestedContract = (null == contract) ? Contract2.PRICE_KEY : contract;
        
        this.currentContract = Contract2.PRICE_KEY;
        
        this.updating = false;
        
        // Because requestedContract is already the new contract here, clearSelectors detaches the
        // listener from it when it is not resolved, before accept below registers it again.
        this.clearSelectors();
        
        // Unset or blocked contracts get no subscription; listeners are told at once, using the
        // just-cleared selectors.
        if(
    		Contract2.isUnset(this.requestedContract) ||
    		Contract2.isBlocked(contract)
		) {
        
        	this.publishDepth();
        	
        } else {
        	
        	this.requestedContract.accept(this.logFactory);
        	
        	final SubscriptionService sub = DeepExchangeSelectorModel.getService().getMarketData().getSubscriptions();
        	
			// When the subscription service supports the contract, the work continues in
			// SubscribeCallback; otherwise the current contract is set now and SwitchCallback,
			// given the caller's original argument, is submitted as a MARKET_DATA request.
			if(sub.supports(this.requestedContract)) {
        		
        		sub.subscribe(
    				this.requestedContract, 
    				new SubscribeCallback(this, exchanges)
				);
        		
        	} else {
        	  	
        		this.currentContract = this.requestedContract;
        		
        		DeepExchangeSelectorModel.getService().getRequests().submit(
    				new SwitchCallback(this, contract, exchanges), 
    				ServiceType.MARKET_DATA
				);
        		
        	}
            	
        }

    }

	/**
	 * Does not call clearSelectors. Both contracts start as PRICE_KEY; bContract becomes current
	 * only when aContract is set, and the reference check stops accept being called twice when
	 * both arguments are the same object.
	 */
	public void switchContract(
		final Contract2 aContract,
		final Contract2 bContract, 
		final List<String> exchanges
	) {

        this.requestedContract = Contract2.PRICE_KEY;
    	
        this.currentContract = Contract2.PRICE_KEY;

        if(!Contract2.isUnset(aContract)) {
        	
        	this.requestedContract = aContract;
        	
            this.requestedContract.accept(this.logFactory);
        	
        }
        
		if(!Contract2.isUnset(aContract)) {
			
	        this.currentContract = bContract;

	        if(this.requestedContract != bContract) {
	        	
	        	this.currentContract.accept(this.logFactory);
	        	
	        }

		}

        this.updateSubscriptions(exchanges);
    	
    }

    /**
     * Stock combos use only the exchanges common to all legs, for example legs [A,B,C] and [B,C,D]
     * give [B,C]; other contracts use their own valid exchanges.
     */
    public List<String> getAvailableExchanges() {
    	
        if((this.currentContract.isStock() && this.currentContract.isBag())) {
        	
        	final List<String> exchanges = this.intersectExchanges(this.currentContract); 
        	
        	return exchanges;
        	
        } else {
        	
        	return this.currentContract.getValidExchanges();
        	
        }
        
    }

    protected void updateSubscriptions(final List<String> exchanges) {
		
        final List<String> toAdd = new ArrayList<String>();

        final List<String> available = this.getAvailableExchanges();
        
        if(!CollectionUtils2.isEmpty(available)) {
            
            for(final String exchange : available) {
            	
            	final boolean c1 = DeepExchangeSelectorModel.isValidExchange(this.currentContract, exchange);
            	
                // An exchange is added only when isValidExchange accepts it, and only if the
                // filter list is empty (meaning all exchanges) or contains it. The list must not
                // be null.
                if(c1 && (exchanges.isEmpty() || (exchanges.contains(exchange)))) {
                    
                	toAdd.add(exchange);
                    
                }
            }
        }

        final List<CompletableFuture<Void>> targets = new ArrayList<CompletableFuture<Void>>();

        // One selector on the contract's own exchange is built, with no asynchronous work, when no
        // exchange passed the filter, or when exactly one did, FixUtils.isSmart accepts it, and
        // the contract has routes or is an index.
        if(
    		(toAdd.size() == 0) ||
    		(
				(toAdd.size() == 1) &&
				FixUtils.isSmart(toAdd.get(0)) &&
				(
					!(this.currentContract.getRoutes().isEmpty()) ||
					Contract2.isIndex(this.currentContract)
				)
			)
		) {
    	    	
        	final ItemList selector = this.addSelector(
    			new ItemList(this.currentContract, this.currentContract.getExchange())
			);
        	
        	selector.attach(this.currentContract);

        	this.onChanged();
        	
    	} else {
    
    		final List<ExchangeRoute> allContracts = new ArrayList<ExchangeRoute>();
    		
	        final boolean isAggSupported = this.currentContract.getServiceSet().supports(DataService.AGG_DEEP);

    		// ZERO is promoted after SMART, so it ends first: [X, SMART, ZERO] becomes [SMART, X,
    		// ZERO] and then [ZERO, SMART, X]. The order matters because the loop below stops at
    		// the first smart exchange that receives a selector when aggregated depth is
    		// supported.
    		this.promoteExchange(toAdd, "SMART");
    		
    		this.promoteExchange(toAdd, "ZERO");

	        for(final String exchange : toAdd) {
        	
	        	final boolean c2 = FixUtils.isSmart(exchange);
	        	
	        	// Smart exchanges are skipped only for contracts that are neither stock nor index
	        	// and lack aggregated deep support.
	        	final boolean c3 =  
					this.currentContract.isStock() ||
					Contract2.isIndex(this.currentContract) || 
					!c2 ||
					isAggSupported;
        	
	        	if(c3) {
	        	
	        		boolean added = false;
	        	
	    			// Bags get no per-exchange selector, but their routes still go into
	    			// allContracts.
	    			if(!(this.currentContract.isBag())) {
	        		
	    				this.addSelector(
							new ItemList(this.currentContract, exchange)
						);

	    				added = true;
	        		
	    			}
	        	
		            allContracts.add(this.currentContract.getRoute(exchange));
		            
		            // an aggregated SMART selector covers the remaining exchanges
		            if(isAggSupported && c2 && added) {
		            	
		            	break;
		            	
		            }
	        	
	    		}
	        }

	        // Warrants complete at once through requestByList; non-bag stocks issue one contract
	        // request per route; stock bags issue one combo load over the full available list, not
	        // the filtered one; every other type loads depth for all routes in one call.
	        if(allContracts.size() > 0) {
	        	
	        	if(this.currentContract.isWarrant()) {
	        		
	        		targets.add(this.requestByList(this.currentContract));
	        		
	        	} else if(this.currentContract.isStock()) {
	        	
		    		if(!this.currentContract.isBag()) {
			        	
			            for(final ExchangeRoute contractData : allContracts) {
			            	
			            	targets.add(this.exchangeRequest(
		            			this.currentContract, 
		            			contractData.getExchange()
	        				));
			                
			            }
		    			
		    		} else {

		    			targets.add(this.contractRequest(this.currentContract, available));
		    			
		    		}
		        	
		        } else {
		        
		        	targets.add(this.subscribeDepth(this.currentContract, allContracts));
		        
		        }

	        }
	        
        }
        
        // allOf over an empty array completes immediately, so the finish hook also runs after the
        // single-selector branch.
        CompletableFuture.allOf(
    		targets.toArray(new CompletableFuture[targets.size()])
		).whenComplete(
			this::onFetchComplete
		);
        
        if(StringUtils.isDebugEnabled()) {
        	
        	setFlags(getFlags() + 1);
        	
        }
        
    }

    /**
     * List.remove(Object) removes only the first occurrence before it is reinserted at index 0; if
     * the token is absent the list is unchanged.
     */
    private void promoteExchange(final List<String> list, final String token) {
    	
    	if(list.contains(token)) {
    		
    		list.remove(token);
    		
    		list.add(0, token);
    		
    	}
    	
    }

	/**
	 * The returned future is left for DepthCallback to complete; until it does, the combined
	 * future in updateSubscriptions stays pending and onContractsFetchFinished does not run.
	 */
	private CompletableFuture<Void> subscribeDepth(final Contract2 contract, final List<ExchangeRoute> contractData) {
		
    	final CompletableFuture<Void> result = new CompletableFuture<Void>();
    	
	    final ArConidExchangePair contracts = new ArConidExchangePair(contractData.size());

	    for(final ExchangeRoute tuple : contractData) {

	    	contracts.add(
				new ConidExchangePair(tuple.getConid(), tuple.getExchange())
			);
	    	
	    }

		getGateway().getQuoteManager().load(
			contracts, 
			new DepthCallback(this, contract, result)
		);
		
		return result;

	}
    
	/**
	 * Makes no remote request: it reattaches the selector on the contract's own exchange,
	 * notifies, and returns an already-completed future.
	 */
	private CompletableFuture<Void> requestByList(final Contract2 contract) {
    	
    	this.unsubscribe(contract, contract.getExchange());

		this.notifySelectors(new Contract2[] { contract });

		final CompletableFuture<Void> result = new CompletableFuture<Void>();
		
		result.complete(null);
		
		return result;
		
	}
	
    /**
     * A leg with a null exchange list counts as empty and so empties the result; no legs also
     * gives an empty list. Order follows HashSet iteration, not the input.
     */
    private List<String> intersectExchanges(final Contract2 contract) {

        final Set<String> exchanges = new HashSet<String>();
        
	    for(int i = 0, count = contract.getDetails().getCount(); i < count; i++) {
	    	
			List<String> tuple = contract.getDetails().getItem(i).getExchangeList();

			if(null == tuple) {
				
				tuple = Collections.emptyList();
				
			}

	    	if(i == 0) {
	    		
            	exchanges.addAll(tuple);

	    	} else {

            	exchanges.retainAll(tuple);
	    		
	    	}
	    	
	    }
	    
	    return new ArrayList<String>(exchanges);

	}

    /**
     * updateSubscriptions calls this only for stock bags, so the check holds there; the future is
     * completed by ContractCallback.
     */
    private CompletableFuture<Void> contractRequest(final Contract2 contract, final List<String> exchanges) {
    	
    	if(!contract.isBag()) {
    		
    		throw new IllegalArgumentException();
    		
    	}

        final CompletableFuture<Void> result = new CompletableFuture<Void>();

		ComboRouteLoader.subscribe(
			contract, 
			exchanges, 
			new ContractCallback(this, contract, result)
		);
    	
    	return result;

    }

    /**
     * Called only for non-bag stocks from updateSubscriptions; ExchangeCallback completes the
     * future.
     */
    private CompletableFuture<Void> exchangeRequest(final Contract2 contract, final String exchange) {
    	
    	if(!contract.isStock()) {
    		
    		throw new IllegalArgumentException();
    		
    	}
    	
        final CompletableFuture<Void> result = new CompletableFuture<Void>();

	    getGateway().getContractManager().requestContract(
			contract.getConid(), 
			exchange, 
			ExchangeProtocol.DEFAULT, 
			new ExchangeCallback(this, contract, exchange, result)
		);

	    return result;
	    
	}

	/**
	 * Does nothing when no selector exists for the contract's route on that exchange; otherwise it
	 * reattaches, registers the listener and notifies.
	 */
	protected void unsubscribe(final Contract2 contract, final String exchange) {
    	
		final ItemList component = this.selectors.get(contract.getRoute(exchange));
		
		if(null == component) {
			
			return;
			
		}
		
    	component.attach(contract);
    	
    	contract.accept(this.logFactory);
		
	    this.notifySelectors(new Contract2[] { contract });

	}
	
	/**
	 * A contract with no selector under its key has the listener detached; onChanged fires once
	 * per call, even for an empty array.
	 */
	private void notifySelectors(final Contract2[] contracts) {

		final ArrayList<ItemList> selectors = new ArrayList<ItemList>();
		
		for(final Contract2 contract : contracts) {
			
			final ItemList selector = this.selectors.get(contract.getKey());
			
			if(null != selector) {
				
				selectors.add(selector);
				
			} else {

				contract.detach(this.logFactory);

			}
		}

    	this.onChanged();
		
	}
	
	/**
	 * For stock combos an exchange is rejected only when the terms are restricted, restricted for
	 * the terms key, and the exchange is registered in ExchangeHolder; other contracts pass via
	 * the literal "IBCX", FixUtils.isAuto, or an existing route.
	 */
	public static boolean isValidExchange(final Contract2 contract, final String exchange) {
		
		if(contract.isStock() && contract.isBag()) {
	        
	    	final StockTerms stockTerms =  contract.getDetails().getTerms(); 

	        return 
				!stockTerms.isRestricted() || 
				!stockTerms.isRestrictedFor(contract.getDetails().getTermsKey()) ||
				!ExchangeHolder.isRegistered(exchange);

		}
		
        return 
    		"IBCX".equals(exchange) || 
    		FixUtils.isAuto(exchange) || 
    		contract.getRoutes().hasRoute(exchange);
		
    }
	
	/**
	 * The deep set is collected only in deep mode, so outside it listeners get an empty deep set;
	 * the counts are logged at info on every call.
	 */
	public void publishDepth() {
		
    	Contract2 requestedContract = Contract2.PRICE_KEY;
    	Contract2 currentContract = Contract2.PRICE_KEY;
    	Set topMarket = contractSet;
        Set deepMarket = contractSet;
		
        if(!this.updating) {
        	
        	requestedContract = this.requestedContract;
        	currentContract = this.currentContract;
			topMarket = new HashSet<>();
    		deepMarket = new HashSet<>();

        	this.selectors.collectTop(topMarket);
    		
        	if(this.deepMode) {
        		
            	this.selectors.collectDeep(deepMarket);
    			
			}
    		
		}
        	
    	DeepExchangeSelectorModel.logger.info(
    		"Market Depth Count for: " + 
    		requestedContract.getLabel() + 
    		" Top Count: " + 
    		topMarket.size() + 
    		" Deep Count: " + 
    		deepMarket.size()
    	);
    	
    	for(final EntryFilter listener : this.listeners.toArray(
			new EntryFilter[this.listeners.size()]
		)) {
    		
			listener.onDepthChanged(
				requestedContract, 
				currentContract, 
				topMarket, 
				deepMarket, 
				this.topDataSink, 
				this.marketDataSink
			);

		}

	}
	
    /**
     * The subclass hook sees the item before its enabled state is set and before it is added, so
     * lookups in the frame from onSelectorInserted will not find it.
     */
    private ItemList addSelector(final ItemList item) {
	
    	this.onSelectorInserted(item);
    	
    	item.setEnabled(this.isAllowed(item));

    	item.refresh();

    	this.selectors.add(item);
    	
    	return item;
    	
    }

    private boolean isAllowed(final ItemList block) {
 
    	return this.accepts(block);
    	
    }
    
    /**
     * When the current contract's exchange is smart, every selector is allowed; otherwise only
     * those whose covers check passes.
     */
    protected boolean accepts(final ItemList block) {

    	boolean result;
    	
    	final boolean c1 = FixUtils.isSmart(this.currentContract.getExchange());
    	
    	if(c1) {
    		
    		result = true;
    		
    	} else {
    		
	    	result = block.covers(this.currentContract);

    	}
    	
    	return result;
     	
    }


    /**
     * With updateColumns, only active selectors follow deepMode; inactive ones keep their state,
     * and nothing is published.
     */
    public void setDeepMode(final boolean deepMode, final boolean updateColumns) {
    	
    	this.deepMode = deepMode;
    	
    	if(updateColumns) {
    		
        	for(final ItemList item : this.selectors.getAll()) {
    			
    			if(item.isActive()) {
    			
    				item.setEnabled(deepMode);
    				
    			}
    			
    		}
    		
    	}
    	
    }
    
    /**
     * Returns true when more than one selector ends enabled, when one does and an aggregate
     * exists, or when an active non-smart-route selector was marked dirty. Example: aggregate plus
     * two active non-smart selectors, active true, deepMode false: both are disabled and folded
     * in, the aggregate is enabled, count is 1 with the aggregate present, so true.
     */
    public boolean refreshSelectors(final boolean deepMode) {

		if(this.enabled) {
			
			return false;
			
		}
			
		this.deepMode = deepMode;
		
        ItemList selector = this.selectors.getFirst();
        
        OptionExerciseDataColumn selector2 = null;

        // Only the first selector is reused as the aggregate; otherwise a new one is created and
        // added through addSelector, which fires onSelectorInserted.
        if((selector != null) && (selector instanceof OptionExerciseDataColumn)) {
        	
        	selector2 = (OptionExerciseDataColumn)selector;
        	
        } else {
        	
        	selector2 = new OptionExerciseDataColumn();
        	
        	this.addSelector(selector2);
        	
        }

        if(selector2 != null) {
        	
        	selector2.setDirty(false);
        	
        	selector2.reset();
        	
        }

        int dirtyCount = 0;
        
        for(final ItemList changed : this.selectors.getAll()) {

        	// onSelectorRemoved fires for every selector, the aggregate included, and
        	// onSelectorUpdated fires for all of them in the second loop.
        	this.onSelectorRemoved(changed);
        	
        	if(changed != selector2) {

        		if(this.active) {

        			if(!deepMode) {

        				selector2.setEnabled(true);

        				changed.setEnabled(false);

        			}

        			selector2.add(changed);
        			
        			selector2.setDirty(true);

        		}
        		
        		if(changed.isActive()) {

	        		if(!changed.isSmartRoute()) {

		        		dirtyCount++;

		        	}
        			
	        		changed.setDirty(true);

        		} else {

        			changed.setDirty(false);

        			changed.setEnabled(false);
        			
        		}

        	}

        }
        
        // Committed once, after every other selector has been folded in.
        selector2.commit();
        
        int count = 0;
        
        boolean clear = false;

        for(final ItemList selector3 : this.selectors.getAll()) {

        	this.onSelectorUpdated(selector3);
        	
    		if(selector3.isEnabled()) {

    			count++;
              	
    		}

    		if(selector3 instanceof OptionExerciseDataColumn) {
    			
    			clear = true;
    			
    		}
    		
    	}

    	if(count > 1) {
        
    		return true;
        	
        }
    	
    	if((count == 1) && clear) {
        	
    		return true;
    		
    	}

    	return (dirtyCount > 0);

    }

    /**
     * Repeating the current value publishes nothing; each real transition publishes once.
     */
    public void setUpdating(final boolean updating) {
    	
    	if(updating) {
    		
    		if(!this.updating) {
    		
	    		this.updating = true;
	    		
	    		this.publishDepth();
	    		
    		}

    	} else if(this.updating) {
    	
    		this.updating = false;

    		this.publishDepth();

    	}
    	
    }


    /**
     * Each selector is released before the frame is emptied; only currentContract is reset,
     * requestedContract keeps its value.
     */
    public void clearSelectors() {

        for(final ItemList selector : this.selectors.getAll()) {
        	
        	selector.release(this.logFactory);
        	
        }
        
    	this.selectors.clear();

    	if(!Contract2.isResolved(this.requestedContract)) {

    		this.requestedContract.detach(this.logFactory);

    	}

    	if(!Contract2.isResolved(this.currentContract)) {

    		this.currentContract.detach(this.logFactory);
    		
    	}
    	
    	this.currentContract = Contract2.PRICE_KEY;
    	
    }

    /**
     * Touches only selectors that have a handle and, unlike clearSelectors, neither releases them
     * nor removes them from the frame.
     */
    public void destroySelectors() {


    	for(final ItemList selector : this.selectors.getAll()) {

    		if(selector.getHandle() != null) {
    			       		
    			this.onSelectorRemoved(selector);
    			
    			selector.getHandle().destroy();
    			
    			
    		}
    		
    	}
    	
    }


	/**
	 * Listeners go first, then selectors; the model can be subscribed again afterwards.
	 */
	public void reset() {
		
		this.listeners.clear();
		
		this.clearSelectors();
		
	}

    @Override
    public String toString() 
	{

    	return "DeepExchangeSelectorModel: " + this.selectors.toString();
    	
	}
	
    public ItemList getSelector(final ExchangeRoute tupple) {
    	
    	return this.selectors.get(tupple);
    	
    }

	/**
	 * Returns the aggregate only when it is the first selector, otherwise null.
	 */
	public OptionExerciseDataColumn getTopSelector() {
		
		final ItemList result = this.selectors.getFirst();
		
		if(result instanceof OptionExerciseDataColumn) {
			
			return (OptionExerciseDataColumn)this.selectors.getFirst();
			
		} else {
			
			return null;
			
		}
	}
	
    /**
     * A loaded contract resolves to its parent; a missing parent is looked up from a copy of its
     * spec and stored with setParent, so later calls skip the lookup. Contracts that are not
     * loaded are returned as they are.
     */
    private static Contract2 resolveContract(final Contract2 contract) {
    	
    	Contract2 result;
    	
    	if(contract.isLoaded()) {
    		
    		result = contract.getParent();
    		
    		if(result == null) {
    			
    			result = ClientContext.getInstance().getContracts().lookup(contract.getSpec().copy(false));
    			
    			contract.setParent(result);
    			
    		}
    		
    	} else {
    		
    		result = contract;
    		
    	}
    	
    	return result;
    	
    }
    

	/**
	 * Ignores both the result and the exception, so the hook runs alike on success and failure, on
	 * whichever thread completed the last future.
	 */
	private void onFetchComplete(final Void unused, final Throwable e) {
		
		this.onContractsFetchFinished();
		
	}

    public static void setFlags(final int flags) {
    	
    	DeepExchangeSelectorModel.flags = flags;
    	
    }

	public static int getFlags() {
		
		return DeepExchangeSelectorModel.flags;
		
	}

    // 12 only while no flags are set, otherwise 0
    public static int getMode() { 	return getFlags() == 0 ? 12 : 0; }


	/**
	 * assignContract sets currentContract directly, without the accept or detach that the other
	 * paths perform.
	 */
	static Contract2 assignContract(DeepExchangeSelectorModel model, Contract2 aContract) { return model.currentContract = aContract; }
	static InstanceListener getLogFactory(DeepExchangeSelectorModel model) { return model.logFactory; }
	static Contract2 resolve(Contract2 contract) { return DeepExchangeSelectorModel.resolveContract(contract); }
	static Contract2 getCurrentContractOf(DeepExchangeSelectorModel model) { return model.currentContract; }
	static Contract2 getRequestedContractOf(DeepExchangeSelectorModel model) { return model.requestedContract; }
	static Logger getLogger() { return DeepExchangeSelectorModel.logger; }
	static void notifySelectorsOf(DeepExchangeSelectorModel model, Contract2[] contracts) {
		
		model.notifySelectors(contracts);
		
	}
	static ItemList addSelectorTo(DeepExchangeSelectorModel model, ItemList result) {
		
		return model.addSelector(result);
		
	}
	static ClientContext getService() {
		
		return DeepExchangeSelectorModel.getGateway();
		
	}
}
