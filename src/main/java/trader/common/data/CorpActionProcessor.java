/*
 * Applies security-definition responses for corporate actions to the client's contract cache,
 * orders, market data subscriptions and open windows. `process` hands each response to the
 * context's executor, and `processCorpAction` then walks its sec defs with one `FixRequestEntry`,
 * which it finishes once at the end. For each entry, `processSecDef` picks the contract to change
 * and records every identifier difference into that request. It then branches on what the request
 * holds. Symbol or listing changes resubscribe, refresh symbols and rewrite order symbols.
 * Update-only or corp-action requests unsubscribe market data through
 * `CorpActionUnsubscribeListener` instances and may drop the superseded contract. Other package
 * classes reach `applyChanges` through `applyChangesFrom`; all UI work is skipped when the context
 * is headless and is otherwise posted to the UI thread.
 */
package trader.common.data;

import feature.activitymonitor.ActivityMonitorContentType;
import feature.activitymonitor.ActivityMonitorTab;
import feature.activitymonitor.ui.OrdersPanel;
import feature.clientqueryengine.CQEServices;
import feature.mainwin.MainWindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.ClientComponent;
import jclient.ClientContext;
import jclient.ClientTab;
import jclient.Contract2;
import jclient.ContractRequest;
import jclient.InstrumentState;
import jclient.Order;
import jclient.PortfolioTableListener;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataListener;

import ixnorel.TagFilters;

import jfix.FixOrderState;
import jfix.FixUtils;

import syvivio.TypeInfo;

import talnozo.MarketRules;

import jsecdef.DerivativeCacheEntry;
import jsecdef.IneligibilityReason;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.CorpActionCache.ChangeType;
import trader.common.tag.Tags;
import trader.order.OrderActions;
import trader.qx.TransparentPanelFactory;
import trader.tab.Tab;

import twslaunch.jutils.CollectionUtils;

/**
 * Process Corp Action 
 */
public class CorpActionProcessor implements PortfolioTableListener{
	private static final Logger logger = LogManager.getLogger(CorpActionProcessor.class);
	
	/**
	 * Fetches the context singleton on every call instead of caching it in a field.
	 */
	private static ClientContext getServices() {
		return ClientContext.instance();
	}

	/**
	 * processes the response on the background executor
	 */
	@Override
	public void process(SecdefResponse pResponse) {
		 // Returns at once; the response is processed on the context's shared executor, off the
		 // caller's thread, and the returned future is not kept.
		 CompletableFuture.runAsync(()-> runProcess(pResponse), getServices().threads().executor());
	}

	
	/**
	 * process response
	 */
	private void processCorpAction(SecdefResponse pResponse) {	
		
		// An empty response is logged and dropped before any request entry is created, so `finish`
		// never runs for it.
		if(pResponse.secDefs().size() == 0) {
			logger.error("Corp. Action:no sec defs returned");
			return;			
		}
		
		// The same request entry is handed to every `processSecDef` call and is finished only
		// once, after the loop.
		FixRequestEntry pReq=new FixRequestEntry();
		// The try wraps the whole loop, so an exception from one sec def stops the rest of the sec
		// defs; it is logged, and `finish` below still runs.
		try {
			for (DerivativeCacheEntry erivativeCacheEntry : pResponse.secDefs()) {
				processSecDef(erivativeCacheEntry, pReq);
			}
		} catch (Exception e) {
			logger.error("Corp. Action:", e);
		}
		logger.info("Corp. Action Processed ");
		
		pReq.finish();		
	}
	
	/**
	 * process sec def definitions
	 */
	private  void processSecDef(DerivativeCacheEntry derivativeCacheEntry, FixRequestEntry pReq) {
		int conid=derivativeCacheEntry.conid();
		final Set<Contract2> contracts    = new HashSet<Contract2>(); 
		final Set<Contract2> mdSymbols    = new HashSet<Contract2>(); 
		Set<Contract2> stocks =new HashSet<Contract2>();
		// The contract cache fills the three fresh sets for this entry; `stocks` later feeds the
		// order update, the resubscription and the option-flagged unsubscribe listener.
		getServices().contractCache().collect(contracts,mdSymbols,stocks,derivativeCacheEntry);
		// get the instance that will be applying changes
		Contract2 defaultContract=findPrimaryDefinition(contracts, derivativeCacheEntry);
		// When no usable contract is found, this entry is skipped before any change is recorded
		// for it.
		if(Contract2.isInvalid(defaultContract)) {
			return;
		}
		// Records each difference between the cached contract and the new definition into `pReq`;
		// every branch below decides on what the request then holds.
		checkIdentifiers(pReq,defaultContract,derivativeCacheEntry);
		// contracts that have orders
		if(pReq.hasOrders()) {	
			getServices().orderManager().contractOrders().update(contracts, stocks, derivativeCacheEntry);
		}
		// contracts that are subscribed for MD data
		if(pReq.hasMarketData()) {
			// Passes the collected contracts, not `mdSymbols`, so each of them is marked done with
			// the corporate action.
			finishProcessing(derivativeCacheEntry, contracts);
		}
		if(hasDataPending(pReq)) {
			// Copies the new ineligibility reasons onto the cached contract before the UI is told;
			// with a UI, the order panels are only repainted here, not rebuilt.
			defaultContract.eligibility().setReasons(derivativeCacheEntry.ineligibilityReasons());

			if(!getServices().isHeadless()) {
				getServices().notifiers().corpActions().update(conid);
				scheduleUiRefresh(false);
				getServices().threads().runOnUiThread(CorpActionProcessor::resetAccount);
			}
		}
			
		// Symbol or listing changes end processing inside this block on both the headless and the
		// UI path, so the unsubscribe path below runs only when neither was recorded.
		if(hasPendingChanges(pReq)) {
			// `updateSubscriptions` rechecks `hasPendingChanges`, which is already true here.
			updateSubscriptions(pReq,derivativeCacheEntry,contracts, mdSymbols, stocks);
												
			if(!getServices().isHeadless()) {
				getServices().threads().runOnUiThread(CorpActionProcessor::hideMainWindow);
			}

			if(!getServices().isHeadless()) {
				getServices().threads().runOnUiThread(CorpActionProcessor::clearCaches);
			}
			// Refreshes both the cached contract's symbol and the entry's symbol, which differ
			// when a symbol change was recorded.
			getServices().symbols().refresh(defaultContract.symbol());
			getServices().symbols().refresh(derivativeCacheEntry.symbol());
			
			if(!getServices().isHeadless()) {
				refreshClientTabs(defaultContract);
				 //refresh order blotters
				notifyWindows(conid);
			}
			
			// Runs in this order: every order for the conid gets the new symbol and pending active
			// ones are sent the corp-action text, then open orders are set to the same symbol
			// again.
			updateOrderSymbolsForCorp(conid,derivativeCacheEntry);
			updateOrderSymbols(conid,derivativeCacheEntry);
															
			if(!getServices().isHeadless()) {
				CorpActionSecDefProcessor.CorpActionObserver.EC.notify(defaultContract);
			}
			// The headless path stops here, after cache, symbol and order updates, so only the
			// notifier, the panel rebuild and the portfolio refresh are skipped.
			if(getServices().isHeadless()) {
				return;
			}
			getServices().notifiers().corpActions().update(conid);
			// `true` rebuilds the orders panels rather than just repainting them.
			scheduleUiRefresh(true);
			scheduleRefresh(defaultContract);
			getServices().threads().runOnUiThread(CorpActionProcessor::resetSession);
			return;
		}
		
		// Continues only when the request is update-only or holds a corp action.
		if(!needsReview(pReq)) {
			return;
		}
		// A contract switch skips unsubscription and cache removal; it is only logged.
		if(isContractSwitch(derivativeCacheEntry,defaultContract)) {
			logger.error("Corp. Action: Contract Switch, not  processing  {} ",defaultContract);
			return;
		}
		// Both listeners share this processor, the request and the entry; `false` is used for the
		// collected contracts and `true` for the stocks set.
		final MarketDataListener mdListener          = new CorpActionUnsubscribeListener(this,pReq,derivativeCacheEntry,false);
		final MarketDataListener mdlistenerOption    = new CorpActionUnsubscribeListener(this,pReq,derivativeCacheEntry,true);
		unsubscribeMarketData(contracts,mdListener);
		unsubscribeMarketData(stocks,mdlistenerOption);
		
		// Runs after the unsubscribe calls have been made, so a dropped contract has already had
		// its market data released.
		handleDuplicateOrders(defaultContract, contracts);
		
		if(getServices().isHeadless()) {
			return;
		}
		fireChanged(defaultContract);
		getServices().threads().runOnUiThread(CorpActionProcessor::resetTrading);
	}
	

	/**
	 * find the instance that next changes should be applied to
	 */
	private Contract2 findPrimaryDefinition(final Set<Contract2> pContracts,
			DerivativeCacheEntry derivativeCacheEntry) {

		// Looks the conid up on `"ANYEXCH"` first; the cached contract wins over anything
		// collected.
		int conid         =derivativeCacheEntry.conid();
		ContractRequest  req=new ContractRequest(conid,"ANYEXCH",null);
		Contract2 defaultContract=getServices().contractCache().lookup(req);
		
		if(Contract2.isInvalid(defaultContract)) {
			Contract2 firstContract =null;
			// fall back to the first collected contract
			Optional<Contract2> opt=pContracts.stream().findFirst();
			// An empty set, or an invalid first contract, yields `null`, and the caller skips the
			// entry.
			if(opt.isPresent()) {
				firstContract=opt.get();			
			} else {
				return null;
			}
			if(!Contract2.isInvalid(firstContract)) {
				defaultContract=firstContract;		
			} else {
				return null;
			}
		}
		return defaultContract;
	}
	
	
	/**
	 * unsubscribe all symbols that got a corporate action
	 */
	private void  unsubscribeMarketData(Set<Contract2> pContracts,MarketDataListener pListener) {
		for (final Contract2 contract : pContracts) {
			// Only subscribed or pending instruments are flagged as updating and unsubscribed;
			// `applyChanges` clears the flag later.
			InstrumentState istate=contract.marketData().state(KeepAlivePreference.AS_IS);
			if(istate.isSubscribed() || istate.isPending()) {	
				logger.debug("Corp. Action: unsubscribing MD for {} ",contract);
				contract.setUpdating(true);	
				contract.marketData().unsubscribe(pListener);
			} else {
				logger.debug("Corp. Action: ignore: not subscribed {} ",contract)	;
			
			}
		}	
		// Flushes once after the loop, even when nothing was unsubscribed.
		getServices().marketData().flush();
	}
	
	/**
	 * a switch is when exactly one side lists a recognized exchange
	 */
	private  boolean isContractSwitch(DerivativeCacheEntry derivativeCacheEntry,
			Contract2 defaultContract) {
		//old exchanges
		boolean oldLocal=defaultContract.validExchanges().stream().anyMatch(CorpActionProcessor::isValidLocalSymbol);
		//new exchanges
		boolean newLocal=derivativeCacheEntry.validExchanges().stream().anyMatch(CorpActionProcessor::isValidExchange);
		// Exclusive or: a cached contract with a recognized exchange and an entry with none gives
		// true, while both sides having one, or neither, gives false.
		return  ((oldLocal  || newLocal) && !(oldLocal && newLocal));
	}

	private static boolean isValidLocalSymbol(String pValidLocalSymbol) {
		return FixUtils.isRecognized(pValidLocalSymbol);
	}

	private static  boolean isValidExchange(String pValidExchange) {
		return FixUtils.isRecognized(pValidExchange);
	}
	
		
	/**
	 * drop the default contract from the cache when it is superseded
	 */
	private  void handleDuplicateOrders(Contract2 pContract, final Set<Contract2> pContracts) {
		
		// Only whether a primary contract exists matters; when several are primary, the last one
		// iterated is kept.
		Contract2 dup = null;
		boolean otherType =false;
		for (final Contract2 contract : pContracts) {
			if(contract.isPrimary()) {
				dup=contract;
			}
			if(isEquityType(contract)) {
				otherType=true;
			}
		}
		// With no primary contract but an equity-typed contract present, the default contract is
		// removed and `REMOVED` is fired; the `otherType` check below then returns.
		if(dup == null && otherType == true) {
			getServices().contractCache().remove(pContract.getConid());
			// clean up  refs to the old contract						
			pContract.events().fire(QuoteService.REMOVED);
		}
		if(dup != null) {
			return;
		}
		if(otherType) {
			return;
		}
		// With neither a primary nor an equity-typed contract, the default contract is removed
		// only when it lists at least two valid exchanges.
		if(pContract.validExchanges().size() <= 1) {		
			return;
		}
	
		getServices().contractCache().remove(pContract.getConid());
		// clean up  refs to the old contract						
		pContract.events().fire(QuoteService.REMOVED);
	}
	/**
	 * apply changes to current and  all order symbols 
	 */
	private void applyChanges(FixRequestEntry pReq,
			DerivativeCacheEntry derivativeCacheEntry, Contract2 pInitial) {

		// fix in place
		if(isEquityType(pInitial)) {
			// Equity contracts are changed in place only when their type id matches the entry's;
			// otherwise only the updating flag is cleared.
			if((pInitial.typeInfo() != null) && pInitial.typeInfo().id() == derivativeCacheEntry.typeId()) {
				if(hasCorpActionPending(pReq)) {
					// Replace and merge are independent checks, so a request that is both
					// corp-action and update-only gets both, with replace first.
					getServices().contractCache().replace(derivativeCacheEntry,pInitial);
				}
				if(isUpdateOnly(pReq)) {
					// merge new data into stock instance
					getServices().contractCache().merge(derivativeCacheEntry, pInitial);
				}
				//update the order symbol refs to the new symbols !
				updateOrdersAfterChange(pReq, derivativeCacheEntry,pInitial);
			}
			// Every path clears the updating flag that `unsubscribeMarketData` set.
			pInitial.setUpdating(false);
			return;
		}
		if(hasCorpActionPending(pReq)) {
			 getServices().contractCache().replace(derivativeCacheEntry, pInitial);
		}
		if(isUpdateOnly(pReq)) {
			getServices().contractCache().merge(derivativeCacheEntry, pInitial);
		}
		//update the order symbol refs to the new symbols !
		updateOrdersAfterChange(pReq, derivativeCacheEntry,pInitial);
		pInitial.setUpdating(false);
	}
	
	/**
	 * after merge order.contracts are stale  
	 * update order.symbol cache
	 */
	private void updateOrdersAfterChange(FixRequestEntry pReq,
			DerivativeCacheEntry derivativeCacheEntry, Contract2 pInitial) {
		
		// Orders are touched only for update-only requests; a pure corp action leaves them as they
		// are.
		if(!isUpdateOnly(pReq)) {
			return;
		}
		List<Order> cOrdersList = getServices().orders().byContract(pInitial);	
		for (Order order : cOrdersList) {
			// orders routed to an exchange that is no longer valid fall back to the default
			if(derivativeCacheEntry.validExchanges().stream().noneMatch(symbol->matchesSymbol(order, symbol))) {
				order.setExchange(FixUtils.DEFAULT_EXCHANGE);
			}	
			// Every order for the contract is refreshed, whether or not its exchange was reset.
			order.refresh();
		}		
	}

	private  void fireChanged(Contract2 pInitial) {
		CorpActionSecDefProcessor.CorpActionObserver.EC.notify(pInitial);
	}

	private boolean isEquityType(Contract2 pRef) {
		// A contract with no type info, or an empty or unrecognized sec type, counts as not
		// equity.
		TypeInfo tp=pRef.typeInfo();
		if(tp == null) {
			return false;
		}
		if(CollectionUtils.isNotEmpty(tp.secType())) {
			if(FixUtils.isRecognized(tp.secType())) {
				return true;
			}
		} 
		return false;
	}
	
	private static  boolean matchesSymbol(Order order,String symbol) {
		// The `symbol` argument holds a valid exchange name and is compared with the order's
		// exchange.
		return symbol.equalsIgnoreCase(order.exchange());
	}
		/**
		 * update subscriptions and re-init contracts if needed
		 */
	  private void updateSubscriptions(FixRequestEntry pReq,DerivativeCacheEntry derivativeCacheEntry, final Set<Contract2> contracts, final Set<Contract2> mdSymbols, final Set<Contract2> orders) {
		  // Does nothing unless a symbol or listing change was recorded.
		  if(!hasPendingChanges(pReq)) {
			  return;
		  }
		  getServices().contractCache().resubscribe(contracts,mdSymbols,orders,derivativeCacheEntry);																										
	}
		
		
	/**
	 * notify UI elements when done with corp. action
	 */
	private static void finishProcessing(DerivativeCacheEntry pDerivativeCacheEntry,Set<Contract2> pMdSymbols) {
		// Every contract in the given set is marked done before the UI notifier is posted.
		for (Contract2 contract : pMdSymbols) {
			contract.corpActionDone();
		}	
		
		if(!getServices().isHeadless()) {
			getServices().threads().runOnUiThread(()->{
				onCorpActionDone(pDerivativeCacheEntry);
			});
		}	
	}

	private boolean hasPendingChanges(FixRequestEntry pReq) {	
		// Only symbol and listing changes count; other recorded changes such as market rules do
		// not.
		if(pReq.hasSymbolChanges() || pReq.hasListingChanges()) {
			return true;
		} 		
		return false;
	}

	private  boolean hasDataPending(FixRequestEntry pReq) {	
		return pReq.hasData();
	}
	
	/**
	 * update-only or has a corp. action
	 */
	private boolean needsReview(FixRequestEntry pReq) {	
		
		if(isUpdateOnly(pReq)) {
			return true;
		}else if(hasCorpActionPending(pReq)) {
			return true;
		}
		
		return false;
	}

	private  boolean isUpdateOnly(FixRequestEntry pReq) {
		return pReq.isUpdateOnly();
	}

	private boolean hasCorpActionPending(FixRequestEntry pReq) {
		return pReq.hasCorpAction();
	}

	/**
	 * update the symbol of the open orders for the conid
	 */
	private  void updateOrderSymbols(int conid,DerivativeCacheEntry derivativeCacheEntry) {
		// Only open orders for the conid are changed here.
		final List<Order> open = getServices().orders().openByConid(conid);
		for (final Order o : open) {
			o.setSymbol(derivativeCacheEntry.symbol());
		}
	}	
	
	/**
	 * update the order symbols and submit the corp. action text for matching orders
	 */
	private  void updateOrderSymbolsForCorp(int conid,DerivativeCacheEntry mDertivative) {
		// Fetches every order for the conid, not only open ones, and gives each the new symbol
		// first.
		List<Order> lst=getServices().orders().byConid(conid);
		String ssymbol= mDertivative.symbol();
		
		for (Order order : lst) {
			order.setSymbol(ssymbol);	
		}
		
		for (Order order : lst) {
			// The corp-action message is sent only to orders in state `P` that are active and have
			// details.
			if(order.state() == FixOrderState.P) {
				if(order.isActive()) {
					if(order.details()!=null) {
						// Each `Tags` template is filled with one argument, the order id or the
						// account, and the two results are joined with a comma: parts `X` and `Y`
						// give `"X,Y"`.
						String osCorpCid = String.valueOf(order.id());
						String osCorpId = CollectionUtils.format(Tags.CORP_ACTION_ORDER_ID.text(),new String[]{osCorpCid});				
						String osCorpValue= CollectionUtils.format(Tags.CORP_ACTION_ACCOUNT.text(),
								new String[]{order.account()});
						
						String emptyTimeWriter=osCorpId + "," + osCorpValue;

						OrderActions.submit(order,
								TagFilters.MESSAGE.create(Tags.CORP_ACTION_TEXT.format(new String[]{emptyTimeWriter})),
								true,CQEServices.QueryType.NONE,null);		
					}
				}
			}	
		}
		
	}

	/**
	 * after all updates are completed
	 */
	private void scheduleRefresh(Contract2 pContract) {
		// Posts the contract-changed notification to the UI thread.
		getServices().threads().runOnUiThread(()->notifyRelatedOrders(pContract));
	}

	private void scheduleUiRefresh(boolean pExplicit) {
		// `pExplicit` chooses between rebuilding the orders panels (true) and repainting them
		// (false).
		getServices().threads().runOnUiThread(()->{
			repaintOrders(pExplicit);
		});
	}

	/**
	 * refresh client tabs that show the contract
	 */
	private  void refreshClientTabs(Contract2 pCnt) {
		Tab[] tArray= ClientContext.instance().tabs().findAll(new ClientTabFilter(this));
		
		for (Tab tab : tArray) {
			ClientTab cTab=(ClientTab)tab;
			// A client tab is refreshed only when its model holds at least one row for the
			// contract.
			if(!cTab.model().rowsFor(pCnt).isEmpty()) {
				cTab.refresh();
			}
		}
	}
	
	/**
	 * refresh affected blotters
	 */
	private void notifyWindows(int pCid) {
		 Tab[] tArray= ClientContext.instance().tabs().findAll(new QuoteMatrixTabFilter(this));
		 for (Tab tab : tArray) {
			 TransparentPanelFactory tp=(TransparentPanelFactory)tab;
			 // Each matched tab is cast to `TransparentPanelFactory` and refreshed once for every
			 // component whose collected row list is not empty, so it may refresh more than once.
			 dispatchToListeners(pCid, tp, (sx,cp)->{refreshIfNonEmpty(tp, sx, cp);},ChangeableRow.class);
		}
		
	}
	
	/**
	 * collects the matching rows of each component and hands them to the callback
	 */
	private <T> void dispatchToListeners(int pCid, Tab pTp,
			BiConsumer<List<T>,BlotterComponent> pCbX, Class<?> tx) {
		 for (Iterator<BlotterComponent> iterator = pTp.components().iterator(); iterator.hasNext();) {
			 BlotterComponent blotterComponent = iterator.next();
			 // A fresh list per component, filled by `ConidRowCollector` from the row class and
			 // conid; the callback receives it even when it is empty.
			 List<T> tzx = new ArrayList<T>();					
			 blotterComponent.visitRows(new ConidRowCollector(this, tx, pCid, tzx));
			 pCbX.accept(tzx,blotterComponent);			
		}		
	}

	/**
	 * check identifiers
	 */
	private void checkIdentifiers(FixRequestEntry pReq,
			 Contract2 pContract,DerivativeCacheEntry pDdrivativeCacheEntry ) {
		// A symbol difference is checked only when the cached symbol is not empty, and the change
		// carries the old cached symbol.
		if(CollectionUtils.isNotEmpty(pContract.symbol())) {
			if(!pContract.symbol().equals(pDdrivativeCacheEntry.symbol())) {				
				pReq.addChange(
						pDdrivativeCacheEntry.conid(), 
						String.valueOf(55), 
						pContract .symbol(), 
						ChangeType.SYMBOL);
			}
		}
		// Local symbols follow the same rule and also record the old cached value.
		if(CollectionUtils.isNotEmpty(pContract.localSymbol())) {
			if(!pContract.localSymbol().equals(pDdrivativeCacheEntry.localSymbol())) {
				pReq.addChange(
						pDdrivativeCacheEntry.conid(), 
						String.valueOf(6035), 
						pContract .localSymbol(), 
						ChangeType.LOCAL_SYMBOL);
			}
		}
		// Unlike symbols, a primary exchange change records the new exchange name from the entry.
		if(CollectionUtils.isNotEmpty(pContract.primaryExchange())) {
			//normal listing exch
			 if(!pContract.primaryExchange().equals(pDdrivativeCacheEntry.primaryExchange())) {
				pReq.addChange(
						pDdrivativeCacheEntry.conid(), 
						String.valueOf(6470), 
						pDdrivativeCacheEntry.primaryExchangeName(), 
						ChangeType.PRIMARY_EXCHANGE);
			
			}
		}
	
		// Null ids compare as empty, so a null on one side and an empty string on the other is not
		// a change; the recorded value is the entry's, which may be null.
		if(!StringUtils.nullToEmpty(pContract.exchParamId()).equals(StringUtils.nullToEmpty(pDdrivativeCacheEntry.exchParamId()))) {
			pReq.addChange(
					pDdrivativeCacheEntry.conid(),
					String.valueOf(6256),
					pDdrivativeCacheEntry.exchParamId(),
					ChangeType.EXCH_PARAM_ID);
		}
		

		MarketRules marketRules = pContract.marketRules(); 
		// Market rules are compared only when both sides have them; the new rule id is recorded.
		if(marketRules != null  && pDdrivativeCacheEntry.marketRules()!=null) {
			if(pContract.marketRules().ruleId() != pDdrivativeCacheEntry.marketRuleId()) {
				pReq.addChange(
						pDdrivativeCacheEntry.conid(),
						String.valueOf(6031), 
						String.valueOf(pDdrivativeCacheEntry.marketRuleId()), 
						ChangeType.MARKETRULE);
			}			
		}
		
				
		List<String> cacheExch=new ArrayList(pDdrivativeCacheEntry.validExchanges());
		List<String> contractExch=new ArrayList(pContract.validExchanges());
		
		// Only the side with the longer list is diffed. For example, cached `[A]` against new `[A,
		// B]` records `"+[B]"`, cached `[A, B]` against new `[A]` records `"-[B]"`, and with equal
		// lengths only exchanges missing from the new list are recorded.
		if(cacheExch.size() > contractExch.size()) {
			cacheExch.removeAll(contractExch);
			if(cacheExch.size()>0) {
				pReq.addChange(
						pDdrivativeCacheEntry.conid(), 
						String.valueOf(6046), 
						("+" +cacheExch.toString()), 
						ChangeType.VALID_EXCHANGES);
			}
		} else {
			contractExch.removeAll(cacheExch);
			if(contractExch.size()>0) {    				
				pReq.addChange(
						pDdrivativeCacheEntry.conid(), 
						String.valueOf(6046), 
						("-" +contractExch.toString()), 
						ChangeType.VALID_EXCHANGES);
			}
		}
		
		// Null reason lists on either side are treated as empty.
		List<IneligibilityReason> cacheRsn=new ArrayList(pDdrivativeCacheEntry.ineligibilityReasons() != null  ? 
				pDdrivativeCacheEntry.ineligibilityReasons() :Collections.emptyList());
		List<IneligibilityReason> contractRsn=new ArrayList(
				 pContract.eligibility() != null && 
				pContract.eligibility().reasons() != null ? pContract.eligibility().reasons() : Collections.emptyList());
		
		// The same longer-list rule as for exchanges applies, using `equals` to match reasons;
		// each added or removed reason records two changes, one for its code and one for its text,
		// both prefixed with `+` or `-`.
		if(cacheRsn.size() > contractRsn.size()) {
			cacheRsn.removeAll(contractRsn);
			if(cacheRsn.size()>0) {
				for (IneligibilityReason ineligibilityReason : cacheRsn) {
					
					pReq.addChange(
							pDdrivativeCacheEntry.conid(), 
							String.valueOf(6767), 
							("+" +ineligibilityReason.code()),
							ChangeType.INELIGIBILITY_REASON);
					
					pReq.addChange(
							pDdrivativeCacheEntry.conid(), 
							String.valueOf(6768), 
							("+" +ineligibilityReason.text()),
							ChangeType.INELIGIBILITY_REASON);
				}
			}
		}  else {
			contractRsn.removeAll(cacheRsn);
			if(contractRsn.size()>0) {    	
				for (IneligibilityReason ineligibilityReason : contractRsn) {
					
					pReq.addChange(
							pDdrivativeCacheEntry.conid(), 
							String.valueOf(6767), 
							("-" +ineligibilityReason.code()),
							ChangeType.INELIGIBILITY_REASON);
					
					pReq.addChange(
							pDdrivativeCacheEntry.conid(), 
							String.valueOf(6768), 
							("-" +ineligibilityReason.text()),
							ChangeType.INELIGIBILITY_REASON);	
				}
		
			}
		}
	}
	
	/**
	 * refresh if something was found
	 */
	private static void refreshIfNonEmpty(TransparentPanelFactory tp, List sx, BlotterComponent cp) {
		// An empty row list leaves the tab as it is.
		if(!sx.isEmpty()) {
			tp.refresh();

		}
	}
	
	private void repaintOrders(boolean pExplicit) {
		Tab[] tArr=ClientContext.instance().tabs().findAll(new ActivityMonitorTabFilter(this));
		
		for (Tab tab : tArr) {
			ActivityMonitorTab amt=(ActivityMonitorTab) tab;
			// Activity monitor tabs without an orders panel are skipped.
			OrdersPanel mp=(OrdersPanel)amt.content().get(ActivityMonitorContentType.ORDERS);
			if(mp != null) {
				if(pExplicit) {
					mp.rebuild();
				} else {
					mp.repaint();
				}
			}
		}	
	}
	
	private static void notifyRelatedOrders(Contract2 pContract) {
		getServices().notifiers().contracts().changed(pContract);
	}
	
	/**
	 * Posts a corp-action notifier update for the entry's conid.
	 */
	private static void onCorpActionDone(DerivativeCacheEntry pDatcorp) {
		getServices().notifiers().corpActions().update(pDatcorp.conid());
	}

		/**
		 * `resetTrading`, `resetSession` and `resetAccount` all refresh the portfolio in the same
		 * way.
		 */
		private static void resetTrading() {
			getServices().portfolio().refresh();
		}
		
		private static void resetSession() {
			getServices().portfolio().refresh();			
		}
		
		/**
		 * Clears the caches held by the notifiers.
		 */
		private static void clearCaches() {
			getServices().notifiers().caches().clear();
		}
		
		private static void hideMainWindow() {
			// There may be no main window; when there is one, its popup is hidden before the
			// window itself.
			ClientComponent oFrame=MainWindowManager.getInstance().getMainWindow();		
			if(oFrame!=null) {
				if(oFrame.hasPopup()) {
					oFrame.popup().hide();
				}
				if(oFrame.isVisible()) {
					oFrame.setVisible(false);
				}		
				
			}			
		}	
		
	
		private static void resetAccount() {
			getServices().portfolio().refresh();
		}

	/**
	 * runs on the background executor
	 */
	private void runProcess(SecdefResponse pResponse) {
		// Runs on the executor thread.
		processCorpAction(pResponse);		
	}	

	/**
	 * lets the other classes of the package apply the changes
	 */
	static void applyChangesFrom(CorpActionProcessor pOwner, FixRequestEntry pReq,
			DerivativeCacheEntry derivativeCacheEntry, Contract2 pContract) {
		// Package-level entry point to the private `applyChanges`, used with a given processor
		// instance.
		pOwner.applyChanges(pReq, derivativeCacheEntry, pContract);
	}

	/**
	 * Exposes the logger and the context accessor to the other classes in the package.
	 */
	static Logger getLogger() {
		return logger;
	}

	static ClientContext services() {
		return getServices();
	}

}
