/*
 * Keeps one contract's market depth objects and size displays for each top view (regular,
 * snapshot, frozen, delayed-frozen), each in an as-is and, when the session cache setting is on, a
 * cache-ok variant. The constructor installs NormalDisplay markets and FRACTIONAL size displays so
 * getters have something to return. initialize then picks the price formatter, wraps it for factor
 * combos, selects markets by display type and rebuilds the regular displays, in that order.
 * Frozen, snapshot and delayed-frozen objects are built lazily on first request. setDisplayType
 * and setSizeDisplayType replace the regular objects and notify the contract's observers, and
 * destroy releases the depth objects.
 */
package jclient.record;

import feature.combo.arbitrage.MergerArbComboFormatter;
import feature.combo.neutral.CboeComboFormatter;
import feature.market.FactorComboDisplay;
import feature.market.FxMkSizeDisplay;
import feature.market.ISizeDisplay;
import feature.market.NormalDisplay;
import feature.market.NormalSizeDisplay;
import feature.market.NullSizeDisplay;
import feature.market.PriceDepth;
import feature.market.efp.BasisPointsComputation;

import iserver.LicenseCheck;

import jclient.IRecObservable;
import jclient.TopView;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jfix.ColumnFilter;

import belvalio.DisplayType;
import belvalio.IPriceFormatter;
import belvalio.OrderDefault;
import belvalio.SizeDisplayType;

import jutils.StringUtils;

import optionmodel.CalculationCache;
import optionmodel.GreekFormatter;

import twslaunch.trader.common.Disposable;

/**
 * Disposable so that its owner can release the depth objects through destroy; getMarket,
 * getDisplay, getAltDisplay and destroy synchronize on this instance.
 */
public class MarketViewManager implements Disposable {
   private final Contract2 context;
   private feature.market.PriceDepth regularMarket;
   /**
    * Each cached field is the CACHE_IS_OK twin of the field above it and is only filled while
    * isCacheEnabled() is true.
    */
   private feature.market.PriceDepth regularCachedMarket;
   private feature.market.PriceDepth frozenMarket;
   private feature.market.PriceDepth frozenCachedMarket;
   private feature.market.PriceDepth delayedFrozenMarket;
   private feature.market.PriceDepth snapshotMarket;
   private feature.market.PriceDepth snapshotCachedMarket;
   private feature.market.ISizeDisplay regularDisplay;
   /**
    * Holds the default size display type's display even on a licensed session, where
    * regularDisplay may hold a different one; getDisplay returns it when isAlt is true.
    */
   private feature.market.ISizeDisplay regularDisplay2;
   private feature.market.ISizeDisplay frozenDisplay;
   private feature.market.ISizeDisplay delayedFrozenDisplay;
   private feature.market.ISizeDisplay snapshotDisplay;
   private feature.market.ISizeDisplay regularCachedDisplay;
   private feature.market.ISizeDisplay frozenCachedDisplay;
   /**
    * Alt displays exist only while the matching regular display is an FxMkSizeDisplay; see
    * getAltDisplay.
    */
   private feature.market.ISizeDisplay cachedAltDisplay;
   private feature.market.ISizeDisplay snapshotCachedDisplay;
   private feature.market.ISizeDisplay altDisplay;
   private IPriceFormatter priceFormatter;
   private IPriceFormatter cachedPriceFormatter;
   /**
    * Sentinel that getOrderPriceFormatter compares by identity, meaning "the contract had no order
    * default".
    */
   private static final OrderDefault DEFAULT_ORDER = new OrderDefault(ColumnFilter.DEFAULT);
   /**
    * Memo of the contract's order default; destroy and resetOrderDefault clear it so the next
    * lookup asks the contract again.
    */
   private OrderDefault orderDefault;

   public PriceDepth getMarket() {
      return getMarket(KeepAlivePreference.AS_IS);
   }

   /** The day's low of the view; NaN while there is none. */
   public double getLow(TopView view) {
      // getMarket returns null for an unexpected top view or preference, so null is mapped to NaN
      // here; PriceDepth.EMPTY is not null and answers getLow itself.
      PriceDepth depth = getMarket(view, KeepAlivePreference.AS_IS);
      return depth == null ? Double.NaN : depth.getLow();
   }

   public PriceDepth getMarket(KeepAlivePreference preference) {
      return getMarket(TopView.REGULAR, preference);
   }

   public ISizeDisplay getDisplay() {
      return getDisplay(KeepAlivePreference.AS_IS);
   }

   public ISizeDisplay getDisplay(KeepAlivePreference preference) {
      return getDisplay(TopView.REGULAR, preference);
   }

   public IPriceFormatter getPriceFormatter() {
      return priceFormatter;
   }

   private ClientContext getSession(){return context.getClientContext();}

   /**
    * Read from the session on every call rather than stored, so each check sees the current
    * setting.
    */
   private boolean isCacheEnabled() {
      return getSession().getCacheSettings().isEnabled();
   }

   /**
    * Builds only the regular as-is objects and, if caching is on, their cache-ok twins, so callers
    * have non-null regular objects before initialize runs.
    */
   public MarketViewManager(Contract2 sContr) {
      context = sContr;
      /* SET UP MODEL TOP */
      regularMarket = new NormalDisplay(context, TopView.REGULAR,
            KeepAlivePreference.AS_IS);
      regularDisplay = createDisplay(context, TopView.REGULAR,
            KeepAlivePreference.AS_IS);
      // Until updateDisplays finds a default size display type, an isAlt request gets the same
      // display as a normal request.
      regularDisplay2 = regularDisplay; // Just initialize to the same value
      if (isCacheEnabled()) {
         regularCachedMarket = new NormalDisplay(context, TopView.REGULAR,
               KeepAlivePreference.CACHE_IS_OK);
         regularCachedDisplay = createDisplay(context, TopView.REGULAR,
               KeepAlivePreference.CACHE_IS_OK);
      }
   }

   @Override
   public synchronized void destroy() {

      // Dropping the memo makes getOrderPriceFormatter look up the contract's order default again
      // if it is called after destroy.
      orderDefault = null;

      PriceDepth s;
      // Each slot is destroyed and then nulled, so a later getMarket for a regular or snapshot top
      // builds a fresh NormalDisplay instead of returning a destroyed one.
      if ((s = regularMarket) != null) {
         regularMarket.destroy();
         regularMarket = null;
      }
      if ((s = regularCachedMarket) != null) {
         regularCachedMarket.destroy();
         regularCachedMarket = null;
      }
      if ((s = frozenMarket) != null) {
         frozenMarket.destroy();
         frozenMarket = null;
      }
      if ((s = frozenCachedMarket) != null) {
         frozenCachedMarket.destroy();
         frozenCachedMarket = null;
      }
      if ((s = snapshotMarket) != null) {
         snapshotMarket.destroy();
         snapshotMarket = null;
      }
      if ((s = snapshotCachedMarket) != null) {
         snapshotCachedMarket.destroy();
         snapshotCachedMarket = null;
      }
   }

   public void initialize() {
      // The CBOE check runs second, so a contract that is both kinds ends up with the CBOE
      // formatter.
      if (context.isMergerArbCombo())
         priceFormatter = new MergerArbComboFormatter(context);
      if (context.isCboeCombo())
         priceFormatter = CboeComboFormatter.create(context);
      // Must run before updateDisplays, which casts priceFormatter to ISizeDisplay for factor
      // combos on unlicensed sessions.
      initFactorCombo();
      selectMarkets();
      updateDisplays(TopView.REGULAR);
   }

   /**
    * Has effect only when LicenseCheck reports the session as unlicensed. The three checks run
    * from lowest to highest priority, and each supported type overwrites the market before it. For
    * example, if both the default and the preferred display types are supported, the preferred
    * type's market is the one kept.
    */
   private void selectMarkets() {

      if (!LicenseCheck.getInstance().isLicensed()) {
         boolean isCacheEnabled = isCacheEnabled();

         if (getSession().getDisplayTypes().getDefaultDisplayType().isSupported(context)) {
            regularMarket = getSession().getDisplayTypes().getDefaultDisplayType().createMarket(context, KeepAlivePreference.AS_IS);
            if (isCacheEnabled)
               regularCachedMarket = getSession().getDisplayTypes().getDefaultDisplayType().createMarket(context, KeepAlivePreference.CACHE_IS_OK);
         }

         if (DisplayType.CBOE_DN_DISPLAY_TYPE.isSupported(context)) {
            regularMarket = DisplayType.CBOE_DN_DISPLAY_TYPE.createMarket(context, KeepAlivePreference.AS_IS);
            if (isCacheEnabled)
               regularCachedMarket = DisplayType.CBOE_DN_DISPLAY_TYPE.createMarket(context, KeepAlivePreference.CACHE_IS_OK);
         }

         if (getSession().getDisplayTypes().getPreferredDisplayType().isSupported(context)) {
            regularMarket  = getSession().getDisplayTypes().getPreferredDisplayType().createMarket(context, KeepAlivePreference.AS_IS);
            if (isCacheEnabled) {
               regularCachedMarket = getSession().getDisplayTypes().getPreferredDisplayType().createMarket(context, KeepAlivePreference.CACHE_IS_OK);
            }
         }
      }
   }


   /**
    * Locals left null mean "keep the current display". For the as-is display, priority rises from
    * the default type (unlicensed only) to the unlicensed type, then the preferred type, then the
    * factor combo formatter (unlicensed only). The last supported one wins.
    */
   private void updateDisplays(TopView topView) {
      ISizeDisplay newSizeDisplay = null;
      ISizeDisplay newSizeDisplay2 = null;
      ISizeDisplay newCachedSizeDisplay = null;
      boolean isCacheEnabled = isCacheEnabled();
      boolean isLicensed = LicenseCheck.getInstance().isLicensed();
      if (getSession().getDisplayTypes().getDefaultSizeDisplayType().isSupported( context)) {
         // Built whether or not the session is licensed; only this value feeds regularDisplay2.
         newSizeDisplay2 = getSession().getDisplayTypes().getDefaultSizeDisplayType().createDisplay(
               context, KeepAlivePreference.AS_IS, topView);
         if (!isLicensed) {
            newSizeDisplay = newSizeDisplay2;
            if (isCacheEnabled)
               newCachedSizeDisplay = getSession().getDisplayTypes().getDefaultSizeDisplayType().createDisplay(
                     context, KeepAlivePreference.CACHE_IS_OK, topView);
         }
      }
      if (!isLicensed && getSession().getDisplayTypes().getUnlicensedSizeDisplayType().isSupported(context)) {
         newSizeDisplay = getSession().getDisplayTypes().getUnlicensedSizeDisplayType().createDisplay(
               context, KeepAlivePreference.AS_IS, topView);
         if (isCacheEnabled)
            newCachedSizeDisplay = getSession().getDisplayTypes().getUnlicensedSizeDisplayType().createDisplay(
                  context, KeepAlivePreference.CACHE_IS_OK, topView);
      }
      if (getSession().getDisplayTypes().getPreferredSizeDisplayType().isSupported(context)) {
         newSizeDisplay = getSession().getDisplayTypes().getPreferredSizeDisplayType().createDisplay(context,
               KeepAlivePreference.AS_IS, topView);
         if (isCacheEnabled)
            newCachedSizeDisplay = getSession().getDisplayTypes().getPreferredSizeDisplayType().createDisplay(context,
                  KeepAlivePreference.CACHE_IS_OK, topView);
      }
      if (!isLicensed && context.isFactorCombo()) {
         // This cast relies on initFactorCombo having wrapped priceFormatter in a
         // FactorComboDisplay, which is why initialize and refresh call it first.
         newSizeDisplay = (ISizeDisplay) priceFormatter;
         if (isCacheEnabled)
            newCachedSizeDisplay = (ISizeDisplay) cachedPriceFormatter;
      }
      // FROZEN writes only the frozen slots; every other top view passed in writes the regular
      // slots. A null local leaves its slot as it was.
      if (topView == TopView.FROZEN) {
         frozenDisplay = newSizeDisplay != null ? newSizeDisplay : frozenDisplay;
         frozenCachedDisplay = newCachedSizeDisplay != null ? newCachedSizeDisplay : frozenCachedDisplay;
      } else {
         regularDisplay = newSizeDisplay != null ? newSizeDisplay : regularDisplay;
         regularDisplay2 = newSizeDisplay2 != null ? newSizeDisplay2 : regularDisplay2;
         regularCachedDisplay = newCachedSizeDisplay != null ? newCachedSizeDisplay : regularCachedDisplay;
      }

   }

   private void initFactorCombo() {
      if (context.isFactorCombo()) {
         // Wraps whatever formatter is current, which is the merger-arb or CBOE formatter if
         // initialize chose one, and otherwise null.
         priceFormatter = new FactorComboDisplay(context, KeepAlivePreference.AS_IS,
               priceFormatter);
         if (isCacheEnabled()) {
            // The cached wrapper takes the new as-is wrapper as its inner formatter, not the
            // original formatter.
            cachedPriceFormatter = new FactorComboDisplay(context,
                  KeepAlivePreference.CACHE_IS_OK, priceFormatter);
         }
      }
   }

   /** Rebuilds the factor combo formatter and the size displays unless both are already in place */
   public void refresh() {
      if (!context.isFactorCombo())
         return;
      // Returns early only when both the formatter and the regular display are already
      // FactorComboDisplay objects. Otherwise the current formatter is wrapped again and the
      // displays are rebuilt.
      if (priceFormatter instanceof feature.market.FactorComboDisplay
            && regularDisplay instanceof feature.market.FactorComboDisplay)
         return;
      initFactorCombo();
      updateDisplays(TopView.REGULAR);
   }

   public void setDisplayType(DisplayType type) {
      if (!type.isSupported(context)) {
         return;
      }
      // Choosing the type already in use does nothing and sends no notification.
      if (getMarket().getDisplayType().equals(type)) {
         return;
      }

      /**
       * If the user choose a new display type then resubscribe for the new data
       */
      boolean resubscribe = true;

      // A BasisPointsComputation market can change type in place when the new type allows it, so
      // the existing market and its data are kept.
      if (getMarket() instanceof BasisPointsComputation) {
         if (type.supportsInPlaceUpdate()) {
            ((BasisPointsComputation) this.getMarket()).setDisplayType(type);
            resubscribe = false;
         }
      }

      // Moving from a type that needs a subscription to one that doesn't keeps the current market,
      // because the existing data is enough.
      if (this.getMarket().getDisplayType().needsSubscription() && !type.needsSubscription()) {
         resubscribe = false;
      }

      if (resubscribe) {
         // The new market is created before the old one is destroyed, so the field is never left
         // pointing at a destroyed market while the new one is built.
         PriceDepth newMarket = type.createMarket(context, KeepAlivePreference.AS_IS);
         (getMarket(KeepAlivePreference.AS_IS)).destroy();
         regularMarket = newMarket;

         if (isCacheEnabled()) {
            PriceDepth newCacheMarket = type.createMarket(context,
                  KeepAlivePreference.CACHE_IS_OK);
            (getMarket(KeepAlivePreference.CACHE_IS_OK)).destroy();
            regularCachedMarket = newCacheMarket;
         }

         // Resting order rows refresh their market data so that they pick up the replaced market.
         for (Displayable restingOrder : context.getRecObservable().getRows()) {
            if (restingOrder instanceof OrderRow)
               ((OrderRow) restingOrder).refreshMarketData();
         }
      }

      // Sent whenever the type was supported and differed, including when the market was kept, so
      // views redraw with the new type.
      context.getRecObservable().notifyObservers(IRecObservable.Scope.ALL, IRecObservable.ObserverType.ALL);
   }

   public void setSizeDisplayType(SizeDisplayType sizeDisplayType) {
      // Changes that would lose history or caching are refused as well, for example moving from a
      // type with history to one without it.
      if (!sizeDisplayType.isSupported( context))
         return;

      if (getDisplay().getSizeDisplayType().equals(sizeDisplayType))
         return;

      if (getDisplay().getSizeDisplayType().hasHistory() && !sizeDisplayType.hasHistory())
         return;
      if (getDisplay().getSizeDisplayType().isCached() && !sizeDisplayType.isCached())
         return;

      ISizeDisplay newSizeDisplay = sizeDisplayType.createDisplay(context,
            KeepAlivePreference.AS_IS);
      // Only the regular as-is and alt slots change; the frozen, snapshot and delayed-frozen
      // displays keep their current types.
      regularDisplay2 = regularDisplay = newSizeDisplay;

      if (isCacheEnabled()) {
         regularCachedDisplay = sizeDisplayType.createDisplay(context,
               KeepAlivePreference.CACHE_IS_OK);
      }
      context.getRecObservable().notifyObservers(IRecObservable.Scope.ALL, IRecObservable.ObserverType.ALL);
   }

   public PriceDepth getMarket(TopView overridingTop,
								     Displayable displayable) {
      // The preference comes from the displayable through KeepAlivePreference.resolve.
      return getMarket(overridingTop, KeepAlivePreference.resolve(displayable));
   }

   public synchronized PriceDepth getMarket(TopView overridingTop, KeepAlivePreference pref) {
      // With caching off, a cache-ok request is served from the as-is slot, so callers need not
      // check the setting first.
      if (pref == KeepAlivePreference.CACHE_IS_OK && !isCacheEnabled()) {
    	  pref = KeepAlivePreference.AS_IS;
      }
      boolean freeze;

      // A directed-delayed request is answered from the regular slot when the contract is directed
      // real-time.
      if (overridingTop == TopView.DIRECTED_DELAYED) {
         freeze = context.isDirectedRealTime();
         if (freeze)
            overridingTop = TopView.REGULAR;
         freeze = (getSession().isFrozen(context));
      } else {
         freeze = (getSession().isFrozen(context));
      }

      // A frozen contract without real-time or snapshot permission gets no market
      if (freeze && getSession().getSnapshotSettings().isSnapshotAllowed(context)
            && overridingTop != TopView.REGULAR_OR_SNAPSHOT) {
         if (!context.getMarketDataPermissions().hasRealTime()
               && !context.getMarketDataPermissions().hasSnapshot())
            return PriceDepth.EMPTY;
      }

      // The RFQ top views share the regular market slots.
      if ((overridingTop == TopView.REGULAR || overridingTop == TopView.GENERIC_RFQ || overridingTop == TopView.RFQ_RESPONSE)) {
         switch (pref) {
         case AS_IS: {
            // The slot is null after destroy. The rebuild then calls selectMarkets, which on an
            // unlicensed session may replace this NormalDisplay and the cached regular slot with a
            // display-type market.
            if (regularMarket == null) {
               regularMarket = new NormalDisplay(context, TopView.REGULAR,
                     KeepAlivePreference.AS_IS);
               selectMarkets();
            }
            return regularMarket;
         }
         case CACHE_IS_OK: {
            if (regularCachedMarket == null) {
               regularCachedMarket = new NormalDisplay(context,
                     TopView.REGULAR, KeepAlivePreference.CACHE_IS_OK);
               selectMarkets();
            }
            return regularCachedMarket;
         }
         // Reached only for a preference other than AS_IS and CACHE_IS_OK; the caller gets null,
         // not an empty depth.
         default:
            StringUtils.logError("Unexpected keepAlivePreference:" + pref);
			return null;
         }
      } else if (overridingTop == TopView.REGULAR_OR_SNAPSHOT) {
         switch (pref) {
         case AS_IS: {
            if (snapshotMarket == null) {
               snapshotMarket = new NormalDisplay(context,
                     TopView.REGULAR_OR_SNAPSHOT, KeepAlivePreference.AS_IS);
            }
            return snapshotMarket;
         }
         case CACHE_IS_OK: {
            if (snapshotCachedMarket == null) {
               snapshotCachedMarket = new NormalDisplay(context,
                     TopView.REGULAR_OR_SNAPSHOT, KeepAlivePreference.CACHE_IS_OK);
            }
            return snapshotCachedMarket;
         }
         default:
            StringUtils.logError("Unexpected keepAlivePreference:" + pref);
			return null;
         }
      } else if (overridingTop == TopView.FROZEN) {
         switch (pref) {
         case AS_IS: {
            if (frozenMarket == null) {
               frozenMarket = new NormalDisplay(context, TopView.FROZEN, KeepAlivePreference.AS_IS);
            }
            return frozenMarket;
         }
         case CACHE_IS_OK: {
            if (frozenCachedMarket == null) {
               frozenCachedMarket = new NormalDisplay(context,
                     TopView.FROZEN, KeepAlivePreference.CACHE_IS_OK);
            }
            return frozenCachedMarket;
         }
         default:
            StringUtils.logError("Unexpected keepAlivePreference:" + pref);
			return null;
         }
      } else if (overridingTop == TopView.DELAYED_FROZEN) {
         // Delayed and frozen doesn't need a cache version
         if (delayedFrozenMarket == null) {
            delayedFrozenMarket = new NormalDisplay(
                  context, TopView.DELAYED_FROZEN, KeepAlivePreference.AS_IS);
         }
         return delayedFrozenMarket;
      } else if (overridingTop == TopView.NONE) {
    	  // NONE gets the shared empty depth rather than null, so callers can read from it without
    	  // a null check.
    	  return PriceDepth.EMPTY;
      }
      // Any other top view is logged and answered with null.
      StringUtils.logError("Unexpected top view:" + overridingTop);
	  return null;
   }

   public ISizeDisplay getDisplay(TopView overridingTop,
			     Displayable displayable) {
      return getDisplay(overridingTop, KeepAlivePreference.resolve(displayable));
   }

   public ISizeDisplay getDisplay(TopView overridingTop, KeepAlivePreference pref) {
      return this.getDisplay(overridingTop, pref, false);
   }

   public synchronized ISizeDisplay getDisplay(TopView overridingTop,
                                               KeepAlivePreference pref, boolean isAlt) {
      if (pref == KeepAlivePreference.CACHE_IS_OK && !isCacheEnabled()) {
    	  pref = KeepAlivePreference.AS_IS;
      }

      // Regular displays are never built lazily here; they come from the constructor,
      // updateDisplays or setSizeDisplayType, so the cached one is null if caching was off at
      // construction.
      if (overridingTop == TopView.REGULAR || overridingTop == TopView.GENERIC_RFQ
            || overridingTop == TopView.RFQ_RESPONSE) {
         switch (pref) {
         case AS_IS:
        	 return isAlt ? regularDisplay2 : regularDisplay;
         case CACHE_IS_OK:
            return regularCachedDisplay;
         default:
            StringUtils.logError("Unexpected keepAlivePreference:" + pref);
			return null;
         }
      } else if (overridingTop == TopView.REGULAR_OR_SNAPSHOT) {
         switch (pref) {
         case AS_IS: {
            // First use builds a FRACTIONAL display, then updateDisplays applies the session's
            // configured size display types.
            if (snapshotDisplay == null) {
               snapshotDisplay = createDisplay(context, TopView.REGULAR_OR_SNAPSHOT, KeepAlivePreference.AS_IS);
               updateDisplays(overridingTop);
            }
            return snapshotDisplay;
         }
         case CACHE_IS_OK: {
            if (snapshotCachedDisplay == null) {
               snapshotCachedDisplay = createDisplay(context, TopView.REGULAR_OR_SNAPSHOT,
                     KeepAlivePreference.CACHE_IS_OK);
               updateDisplays(overridingTop);
            }
            return snapshotCachedDisplay;
         }
         default:
            StringUtils.logError("Unexpected keepAlivePreference:" + pref);
			return null;
         }
      } else if (overridingTop == TopView.FROZEN) {
         switch (pref) {
         case AS_IS:
            // For FROZEN, updateDisplays may replace the FRACTIONAL display just built with the
            // configured type, so the value returned is read after that call.
            if (frozenDisplay == null) {
               frozenDisplay = createDisplay(context, TopView.FROZEN,
                     KeepAlivePreference.AS_IS);
               updateDisplays(overridingTop);
            }
            return frozenDisplay;
         case CACHE_IS_OK:
            if (frozenCachedDisplay == null) {
               frozenCachedDisplay = createDisplay(context, TopView.FROZEN,
                     KeepAlivePreference.CACHE_IS_OK);
               updateDisplays(overridingTop);
            }
            return frozenCachedDisplay;
         default:
            StringUtils.logError("Unexpected keepAlivePreference:" + pref);
			return null;
         }
      } else if (overridingTop == TopView.DELAYED_FROZEN) {
         if (delayedFrozenDisplay == null) {
            delayedFrozenDisplay = createDisplay(context, TopView.DELAYED_FROZEN,
                  KeepAlivePreference.AS_IS);
            updateDisplays(overridingTop);
         }
         return delayedFrozenDisplay;
      } else if (overridingTop == TopView.NONE) {
         // NONE gets the shared null-object display, as getMarket returns PriceDepth.EMPTY.
         return NullSizeDisplay.INSTANCE;
      }
      StringUtils.logError("Unexpected top view:" + overridingTop);
		return null;
   }

   private ISizeDisplay createDisplay(Contract2 contract2, TopView top, KeepAlivePreference pref) {
      // Always builds a FRACTIONAL display, whatever the session's configured type; the configured
      // types are applied afterwards by updateDisplays.
      return SizeDisplayType.FRACTIONAL.createDisplay(context, pref, top);
   }

   /**
    * @return display or null if not available for this preference
    */
   public synchronized ISizeDisplay getAltDisplay(KeepAlivePreference pref) {

      // The alt display is a plain NormalSizeDisplay offered beside an FX market-size display. It
      // is created on first request and then reused; a null return means the current regular
      // display is of another kind.
      switch (pref) {
      case AS_IS: {
         if (regularDisplay instanceof FxMkSizeDisplay) {
            if (altDisplay == null) {
               altDisplay = new NormalSizeDisplay(context, TopView.REGULAR, KeepAlivePreference.AS_IS);
            }
            return altDisplay;
         } else
        	 return null;
      }
      case CACHE_IS_OK: {
         if (regularCachedDisplay instanceof FxMkSizeDisplay) {
            if (cachedAltDisplay == null) {
               cachedAltDisplay = new NormalSizeDisplay(context, TopView.REGULAR, KeepAlivePreference.CACHE_IS_OK);
            }
            return cachedAltDisplay;
         } else
        	 return null;
      }
      }
      // Reached for any preference other than the two handled cases.
      return null;
   }

   public GreekFormatter getOptionModel(Displayable displayable) {
      return getOptionModel(KeepAlivePreference.resolve(displayable));
   }

   public GreekFormatter getOptionModel(KeepAlivePreference preference) {
      // A contract without a calculation cache gets GreekFormatter.NONE rather than null.
      CalculationCache ocache = context.getCalculationCache();

      if (ocache == null)
         return GreekFormatter.NONE;

      return ocache.getModel(preference);
   }

   public IPriceFormatter getOrderPriceFormatter() {
      // The field is read once into a local, so a concurrent resetOrderDefault cannot turn it null
      // between the checks below.
      OrderDefault tmp = orderDefault;
      if (tmp == null) {
         tmp = context.getOrderDefault();
         if (tmp == null) {
            // The sentinel is memoized like a real default, so a contract with no order default is
            // not asked again until reset. For example, the first call finds null, stores
            // DEFAULT_ORDER and returns IPriceFormatter.DEFAULT, and later calls skip the contract
            // lookup.
            tmp = DEFAULT_ORDER;
         }
      }
      orderDefault = tmp;

      if (tmp == DEFAULT_ORDER)
         return IPriceFormatter.DEFAULT;

      return tmp.getPriceFormatter();
   }

   /**
    * Clears the cached order default so that it is looked up again.
    */
   public void resetOrderDefault() {
      orderDefault = null;
   }
}
